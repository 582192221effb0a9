/*
 * Declares report generation done in-process with the JasperReports engine, starting from a JRXML
 * report definition rather than calling a server. One method writes the filled report to a file
 * named by an output folder and a file name. The other two return the rendered document as a byte
 * array. Data comes either from a database connection provided by the application that embeds this
 * library or from a JRDataSource the caller supplies. EnumDocType selects the output document
 * type, and a raw, untyped Map carries the report parameters, so parameter types are not checked
 * at compile time.
 */
package dz.elit.jasperserver.client.executer.interfaces;

import dz.elit.jasperserver.client.enumeration.EnumDocType;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Map;

import javax.naming.NamingException;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;

/**
 * All three methods declare the same checked exceptions. Callers must therefore handle SQL,
 * JasperReports, I/O, JNDI naming and driver-loading failures even for the JRDataSource variant,
 * which takes no connection. The file-writing method takes the JRXML as a path String, while the
 * byte-array methods take an InputStream. A caller moving from file output to in-memory output
 * must change how it supplies the definition, not just which method it calls.
 */
public interface ExecuterInterneInterface {
	/**
	 * méthode permmetant de generer un rapport en local par une connection de
	 * l'application qui utilise ce Jar
	 * 
	 * @param reportJrxml
	 *            fichier jrxml du rapport.
	 * @param parameters
	 *            parametres du rapport.
	 * @param docType
	 *            type du document.
	 * @param outputPath
	 *            chemin où on va stocker le fichier.
	 * @param outputname
	 *            le nom du fichier.
	 * @throws SQLException
	 *             si la construction de la source de données échoue.
	 * @throws JRException
	 *             si le rapport est vide.
	 * @throws IOException
	 *             si la lecture échoue.
	 * @throws NamingException
	 *             si le nom de la source est incorrectement monté.
	 * @throws ClassNotFoundException
	 *             si le drivers n'existe pas.
	 */
	public void executerRaportLocalByConnexion(String reportJrxml, Map parameters, EnumDocType docType, String outputPath,
			String outputname) throws SQLException, JRException, IOException, NamingException, ClassNotFoundException;

	/**
	 * méthode permmetant de télécharger le report sous forme de byte[] par une
	 * connexion de l'application qui utilise ce Jar.
	 * 
	 * @param reportJrxml
	 *            fichier jrxml du rapport.
	 * @param parameters
	 *            parametres du rapport.
	 * @param docType
	 *            type du document.
	 * @return byte[].
	 * @throws SQLException
	 *             si la construction de la source de données échoue.
	 * @throws JRException
	 *             si le rapport est vide.
	 * @throws IOException
	 *             si la lecture échoue.
	 * @throws NamingException
	 *             si le nom de la source est incorrectement monté.
	 * @throws ClassNotFoundException
	 *             si le drivers n'existe pas.
	 */
	public byte[] telechargerRaportByConnexion(InputStream reportJrxml, Map parameters, EnumDocType docType)
			throws SQLException, JRException, IOException, NamingException, ClassNotFoundException;

	/**
	 * méthode permmetant de télécharger le report sous forme de byte[] par un
	 * JRDataSource choisi par l'application qui utilise ce Jar.
	 * 
	 * @param reportJrxml
	 *            fichier jrxml du rapport.
	 * @param parameters
	 *            parametres du rapport.
	 * @param docType
	 *            type du document.
	 * @param datasource
	 * 			  datasource.
	 * @return byte[].
	 * @throws SQLException
	 *             si la construction de la source de données échoue.
	 * @throws JRException
	 *             si le rapport est vide.
	 * @throws IOException
	 *             si la lecture échoue.
	 * @throws NamingException
	 *             si le nom de la source est incorrectement monté.
	 * @throws ClassNotFoundException
	 *             si le drivers n'existe pas.
	 */
	public byte[] telechargerRaportByJRDataSource(InputStream reportJrxml, Map parameters, EnumDocType docType, JRDataSource datasource) throws SQLException, JRException, IOException, NamingException, ClassNotFoundException;
}

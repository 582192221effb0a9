/*
 * Compiles a JRXML report with JasperReports, fills it, and exports the result to a file or a byte
 * array without contacting JasperServer. The two public constructors pick how data is reached: a
 * JNDI name, or host, port, database and credentials for a direct connection; the private
 * constructor stores whichever set was given and nulls the other. The connection-based methods go
 * through exporterParConnexion, which opens and closes a connection per call, while the
 * JRDataSource method fills from the caller's data and skips the database. Every path ends in
 * exporter, which chooses the JasperReports exporter from EnumDocType.
 */
package dz.elit.jasperserver.client.executer.controleur;

import dz.elit.jasperserver.client.commun.ConnexionBDD;
import dz.elit.jasperserver.client.enumeration.EnumDocType;
import dz.elit.jasperserver.client.executer.interfaces.ExecuterInterneInterface;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.naming.NamingException;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRPptxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.Exporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

/**
 * Implémentation de l'interface interne : le rapport est compilé, rempli et
 * exporté en local par JasperReports, sans JasperServer.
 */
public class ExecuterInterne implements ExecuterInterneInterface {

	// Nom JNDI de la source de données ; null quand on se connecte par propriétés.
	private final String dataSourceName;
	/**
	 * Used only when dataSourceName is null; otherwise these fields stay null and port stays 0.
	 */
	private final String adresse;
	private final int port;
	private final String baseDonnee;
	private final String user;
	private final String password;

	/**
	 * Connexion par une source de données JNDI.
	 * 
	 * @param dataSourceName
	 *            nom JNDI de la source (ex. java:comp/env/jdbc/app).
	 */
	public ExecuterInterne(String dataSourceName) {
		this(dataSourceName, null, 0, null, null, null);
	}

	/**
	 * Connexion directe à PostgreSQL.
	 * 
	 * @param adresse
	 *            adresse du serveur.
	 * @param port
	 *            port du serveur.
	 * @param baseDonnee
	 *            nom de la base.
	 * @param user
	 *            utilisateur.
	 * @param password
	 *            mot de passe.
	 */
	public ExecuterInterne(String adresse, int port, String baseDonnee, String user, String password) {
		this(null, adresse, port, baseDonnee, user, password);
	}

	/**
	 * Single place that assigns the final fields; a null dataSourceName is what later selects the
	 * direct connection.
	 */
	private ExecuterInterne(String dataSourceName, String adresse, int port, String baseDonnee, String user,
			String password) {
		this.dataSourceName = dataSourceName;
		this.adresse = adresse;
		this.port = port;
		this.baseDonnee = baseDonnee;
		this.user = user;
		this.password = password;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void executerRaportLocalByConnexion(String reportJrxml, Map parameters, EnumDocType docType,
			String outputPath, String outputname)
			throws SQLException, JRException, IOException, NamingException, ClassNotFoundException {
		// Compiling before the FileOutputStream is opened means a JRXML error leaves any existing
		// output file untouched, since opening the stream truncates it.
		JasperReport report = JasperCompileManager.compileReport(reportJrxml);
		// Concaténation simple : outputPath doit finir par un séparateur. Un fichier existant est écrasé.
		try (OutputStream outputStream = new FileOutputStream(outputPath + outputname + "." + docType)) {
			// For outputPath /tmp/out/, outputname etiquettes and csv, the file is
			// /tmp/out/etiquettes.csv, the enum name serving as extension; the try block closes
			// the file even if the export fails.
			exporterParConnexion(report, parameters, docType, outputStream);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] telechargerRaportByConnexion(InputStream reportJrxml, Map parameters, EnumDocType docType)
			throws SQLException, JRException, IOException, NamingException, ClassNotFoundException {
		// The in-memory stream needs no closing; its bytes are complete once exporterParConnexion
		// returns.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		exporterParConnexion(JasperCompileManager.compileReport(reportJrxml), parameters, docType, outputStream);
		return outputStream.toByteArray();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public byte[] telechargerRaportByJRDataSource(InputStream reportJrxml, Map parameters, EnumDocType docType,
			JRDataSource datasource)
			throws SQLException, JRException, IOException, NamingException, ClassNotFoundException {
		// No connection is opened here, so the constructor's connection settings are ignored; the
		// raw parameter map goes to JasperReports unchecked.
		JasperReport report = JasperCompileManager.compileReport(reportJrxml);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		exporter(JasperFillManager.fillReport(report, parameters, datasource), docType, outputStream);
		return outputStream.toByteArray();
	}

	/**
	 * Ouvre la connexion selon le constructeur utilisé, remplit le rapport, l'exporte dans le flux
	 * et ferme la connexion.
	 */
	@SuppressWarnings("unchecked")
	private void exporterParConnexion(JasperReport report, Map parameters, EnumDocType docType, OutputStream outputStream)
			throws SQLException, JRException, IOException, NamingException, ClassNotFoundException {
		ConnexionBDD connexionBDD = new ConnexionBDD();
		Connection connection = null;
		try {
			// A non-null JNDI name wins: new ExecuterInterne("jdbc/backend") takes the data-source
			// branch, while the five-argument constructor takes the property branch. If opening
			// fails, connection is still null when it reaches close.
			connection = dataSourceName != null ? connexionBDD.connectByDataSource(dataSourceName)
					: connexionBDD.connectByProperty(adresse, port, baseDonnee, user, password);
			// Filling runs the report's query over this connection, so it must stay open until
			// fillReport returns; the export then only reads the filled print.
			exporter(JasperFillManager.fillReport(report, parameters, connection), docType, outputStream);
		} finally {
			connexionBDD.close(connection);
		}
	}

	/**
	 * Exporte le rapport rempli au format demandé dans le flux, sans le fermer.
	 * png : la première page seulement, à l'échelle 1.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void exporter(JasperPrint print, EnumDocType docType, OutputStream outputStream)
			throws JRException, IOException {
		// Handled before the switch because png has no Exporter: only page index 0 is rendered, at
		// zoom 1, and written by ImageIO.
		if (docType == EnumDocType.png) {
			ImageIO.write((RenderedImage) JasperPrintManager.printPageToImage(print, 0, 1f), "png", outputStream);
			return;
		}
		// A null docType throws NullPointerException at this switch; any enum constant without a
		// case raises a JRException naming the format.
		Exporter exporter = switch (docType) {
		case pdf -> new JRPdfExporter();
		case docx -> new JRDocxExporter();
		case odt -> new JROdtExporter();
		case rtf -> new JRRtfExporter();
		case xls -> new JRXlsExporter();
		case xlsx -> new JRXlsxExporter();
		case pptx -> new JRPptxExporter();
		case csv -> new JRCsvExporter();
		default -> throw new JRException("Format non supporté : " + docType);
		};
		// The input and the output must both be set before exportReport, which is the step that
		// writes to the stream.
		exporter.setExporterInput(new SimpleExporterInput(print));
		// csv et rtf écrivent du texte (UTF-8), les autres des octets.
		if (docType == EnumDocType.csv || docType == EnumDocType.rtf)
			exporter.setExporterOutput(new SimpleWriterExporterOutput(outputStream));
		else
			exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(outputStream));
		exporter.exportReport();
	}
}

/*
 * Declares how to run reports stored on a remote JasperReports Server. Each call names the server
 * host, port and credentials itself instead of relying on a configured instance. The six methods
 * cross two choices: asynchronous or synchronous execution, and whether the report's data source
 * is first patched to a given data source URI. Asynchronous runs either leave the result in a
 * server-side output folder under a given name and return a status message, or return the produced
 * document as a stream. Synchronous runs always return the document as a stream. Parameters travel
 * as a name-to-value map, the output format is a plain string such as pdf, and every method may
 * throw any Exception.
 */
package dz.elit.jasperserver.client.executer.interfaces;

import java.io.InputStream;
import java.util.Map;

/**
 * The methods come in pairs that differ only by the extra dataSourceUri argument, which the
 * ByPatchDataSource variant takes right after reportUri; all other arguments keep the same order,
 * so switching variants means inserting or removing that one value. Only the two message-returning
 * asynchronous methods take outputFolderURI and reportName, because only they leave their result
 * on the server. The four stream-returning methods take neither, and the caller receives the
 * document directly. Since each method throws plain Exception, a caller cannot tell connection,
 * authentication or execution failures apart by type and must inspect the exception itself.
 */
public interface ExecuterExterneInterface {
	
    /**
     * Run report asynchrone with patch data source ,
     * return the message of the execution.
     * @param adresseIp adresse ip jasper server
     * @param port port jasper server
     * @param username username pour authentifier sur jasper server
     * @param password password pour authentifier sur jasper server
     * @param reportUri report uri
     * @param dataSourceUri data source uri
     * @param outputFolderURI folder de l'output
     * @param reportName nom report de l'output
     * @param outputFormat format output pdf ou autre..
     * @param parameters parametres du report
     * @return message de l'execution report
     * @throws java.lang.Exception
     */
	public String executerReportASynchroneByPatchDataSource(String adresseIp, int port, String username, String password,
			String reportUri, String dataSourceUri, String outputFolderURI, String reportName, String outputFormat, Map<String,Object> parameters)
			throws Exception;

	/**
     * Run report asynchrone  ,
     * return the message of the execution.
     * @param adresseIp adresse ip jasper server
     * @param port port jasper server
     * @param username username pour authentifier sur jasper server
     * @param password password pour authentifier sur jasper server
     * @param reportUri report uri
     * @param outputFolderURI folder de l'output
     * @param reportName nom report de l'output
     * @param outputFormat format output pdf ou autre..
     * @param parameters parametres du report
     * @return message de l'execution report
     * @throws java.lang.Exception
     */
	public String executerReportASynchrone(String adresseIp, int port, String username, String password,
			String reportUri, String outputFolderURI,String reportName, String outputFormat, Map<String,Object> parameters)
			throws Exception;

	/**
     * Run report asynchrone with patch data source,
     * return inputStream report téléchargé.
     * @param adresseIp adresse ip jasper server
     * @param port port jasper server
     * @param username username pour authentifier sur jasper server
     * @param password password pour authentifier sur jasper server
     * @param reportUri report uri
     * @param dataSourceUri data source uri
     * @param outputFormat format output pdf ou autre..
     * @param parameters parametres du report
     * @return inputstream report téléchargé.
     * @throws java.lang.Exception
     */
	public InputStream telechargerReportASynchroneByPatchDataSource(String adresseIp, int port, String username, String password,
			String reportUri, String dataSourceUri, String outputFormat, Map<String,Object> parameters)
			throws Exception;

	/**
     * Run report asynchrone,
     * return inputStream report téléchargé.
     * @param adresseIp adresse ip jasper server
     * @param port port jasper server
     * @param username username pour authentifier sur jasper server
     * @param password password pour authentifier sur jasper server
     * @param reportUri report uri
     * @param outputFormat format output pdf ou autre..
     * @param parameters parametres du report
     * @return inputstream report téléchargé.
     * @throws java.lang.Exception
     */
	public InputStream telechargerReportASynchrone(String adresseIp, int port, String username, String password,
			String reportUri, String outputFormat, Map<String,Object> parameters)
			throws Exception;

	/**
     * run report synchrone with patch datasource
     * @param adresseIp adresse ip jasper server
     * @param port port jasper server
     * @param username username pour authentifier sur jasper server
     * @param password password pour authentifier sur jasper server
     * @param reportUri report uri
     * @param dataSourceUri data source uri
     * @param outputFormat format output pdf ou autre..
     * @param parameters parametres du report
     * @return inputstream report téléchargé.
     * @throws java.lang.Exception
     */
	public InputStream executerReportSynchroneByPatchDataSource(String adresseIp, int port, String username, String password,
			String reportUri, String dataSourceUri, String outputFormat, Map<String,Object> parameters)
			throws Exception;
	
	/**
     * run report synchrone 
     * @param adresseIp adresse ip jasper server
     * @param port port jasper server
     * @param username username pour authentifier sur jasper server
     * @param password password pour authentifier sur jasper server
     * @param reportUri report uri
     * @param outputFormat format output pdf ou autre..
     * @param parameters parametres du report
     * @return inputstream report téléchargé.
     * @throws java.lang.Exception
     */
	public InputStream executerReportSynchrone(String adresseIp, int port, String username, String password,
			String reportUri, String outputFormat, Map<String,Object> parameters)
			throws Exception;

}

/*
 * Declares the four steps of a server export on a JasperReports Server: start one, check its
 * state, download the produced archive and cancel it. Every call carries host, port and
 * credentials. The last three also take the export id from the start of the export and the
 * JSESSIONID cookie of the session that started it, both as plain strings.
 */
package dz.elit.jasperserver.client.exportimport.conrtoleur;

import dz.elit.jasperserver.client.exportimport.entity.State;

import java.io.InputStream;
import java.util.List;

/**
 * exportServerState can run the whole sequence itself and hand back the archive. The other three
 * methods let a caller run the steps separately, for example to poll at its own pace or to cancel
 * an export still in progress, passing the same id and cookie to each call.
 */
public interface ExportClientInterface {

    /**
     * iniatialiser un export client
     *
     * @param adresseIp jasperserver ip
     * @param port jasperserver port
     * @param username jasperserver username
     * @param password jasperserver password
     * @param roles exportState roles
     * @param users exportState users
     * @param uris exportState uris
     * @param scheduledJobs exportState scheduledJobs
     * @param resourceTypes exportState resourceTypes
     * @param parameters exportState parameters
     * @return InputStream Lorsque l'export est réussi on (200)
     * @throws Exception
     */
    public InputStream exportServerState(String adresseIp, int port, String username, String password, List<String> roles, List<String> users, List<String> uris, List<String> scheduledJobs, List<String> resourceTypes, List<String> parameters) throws Exception;

    /**
     * Pour vérifier l'état d'un export d'un document sur jasper server un (200)
     *
     * @param adresseIp jasperserver ip
     * @param port jasperserver port
     * @param username jasperserver username
     * @param password jasperserver password
     * @param idExport id de l'export
     * @param cookie JSESSIONID
     * @return objet de type State
     * @throws Exception
     */
    public State checkingExportState(String adresseIp, int port, String username, String password, String idExport, String cookie) throws Exception;

    /**
     * Pour télécharger un document exporter en flux par jasper server un (200)
     *
     * @param adresseIp jasperserver ip
     * @param port jasperserver port
     * @param username jasperserver username
     * @param password jasperserver password
     * @param idExport id de l'export
     * @param fileName nom du document.ZIP
     * @param cookie JSESSIONID
     * @return inputStream
     * @throws Exception
     */
    public InputStream fetckingExportState(String adresseIp, int port, String username, String password, String idExport, String fileName, String cookie) throws Exception;

    /**
     * Pour annuler un export sur jasper server
     *
     * @param adresseIp jasperserver ip
     * @param port jasperserver port
     * @param username jasperserver username
     * @param password jasperserver password
     * @param idExport id de l'export
     * @param cookie JSESSIONID
     * @return un message, lorsque l'annulation est réussie (204), sinon "Erreur"
     * @throws java.lang.Exception
     */
    public String cancelingExportState(String adresseIp, int port, String username, String password, String idExport, String cookie) throws Exception;

}

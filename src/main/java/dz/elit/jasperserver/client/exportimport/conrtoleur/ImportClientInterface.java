/*
 * Declares the two calls of an import on a JasperReports Server: starting one from a ZIP archive
 * and checking its progress. The State returned at the start identifies the import for later
 * checks, which also need the session's JSESSIONID cookie.
 */
package dz.elit.jasperserver.client.exportimport.conrtoleur;

import dz.elit.jasperserver.client.exportimport.entity.State;

import java.io.File;

/**
 * update and skipUserUpdate are boxed Booleans, so either may be null to leave that import option
 * unspecified. skipUserUpdate only takes part when update is true.
 */
public interface ImportClientInterface {

    /**
     * Pour initialiser un import export
     *
     *
     * @param adresseIp jasperserver ip
     * @param port jasperserver port
     * @param username jasperserver username
     * @param password jasperserver password
     * @param update un booléen qui garantisser si on veut effectuer un remplaçament si les documents existes.
     * @param skipUserUpdate un booléen qui garantisser si on veut effectuer un remplaçament des propriétés de type user lors de
     * l'import, Cette propriété sera active uniquement si la propriété update est à TRUE
     * @param file nom de fichier ZIP
     * @return objet de type State
     * @throws java.lang.Exception
     */
    public State importServerState(String adresseIp, int port, String username, String password, Boolean update, Boolean skipUserUpdate,
            File file) throws Exception;

    /**
     * Pour vérifier l'état d'un import d'un document sur jasper server un (200)
     *
     * @param adresseIp jasperserver ip
     * @param port jasperserver port
     * @param username jasperserver username
     * @param password jasperserver password
     * @param idImport id de l'import
     * @param cookie JSESSIONID
     * @return objet de type State qui contien l'état de l'import
     * @throws Exception
     */
    public State checkingImportState(String adresseIp, int port, String username, String password, String idImport, String cookie) throws Exception;
}

/*
 * Declares the repository operations that ResourceClient carries out against a report server:
 * listing and reading resources, checking and creating folders, copying and moving resources,
 * uploading files or JRXML reports, and deleting. Each method takes the server address, port and
 * credentials directly. How a failure shows differs by method: a thrown Exception, a null result,
 * a false answer or a message string.
 */
package dz.elit.jasperserver.client.ressource.controleur;

import dz.elit.jasperserver.client.ressource.entity.Resources;

import java.io.File;
import java.util.Map;

import retrofit.client.Response;

public interface ResourceClientInterface {
    
    public Resources getResources(String adresseIp, int port, String username, String password) throws Exception;
    public Resources getResourcesDossier(String adresseIp, int port, String username, String password) throws Exception;
    public Resources getResourcesByUriDossier(String adresseIp, int port, String username, String password, String folderUri) throws Exception;
    public Resources viewResourcesDetail(String adresseIp, int port, String username, String password, Map<String, String> parametres) throws Exception;
    public String viewResourceDetail(String adresseIp, int port, String username, String password, String uriRessource) throws Exception;
    /**
     * Only this method hands back the raw Response, leaving the body for the caller to read.
     */
    public Response getResourceByParametre(String adresseIp, int port, String username, String password,Map<String, String> parametres) throws Exception;
    /**
     * Though declared to throw, the implementation catches request failures and answers false.
     */
    public boolean verifierExisteDossier(String adresseIp, int port, String username, String password, String uri) throws Exception;
    public String createDossier(String adresseIp, int port, String username, String password, String uri, String label, String description) throws Exception;
    public String copyingResources(String adresseIp, int port, String username, String password, String uriDossierDestination, String uriRessourceOrigine) throws Exception;
    public String movingResources(String adresseIp, int port, String username, String password, String uriDossierDestination, String uriRessourceOrigine) throws Exception;
    public String uploadingFile(String adresseIp, int port, String username, String password, String uriDossier, File file, String label) throws Exception;
    public String deleteFile(String adresseIp, int port, String username, String password, String uri) throws Exception;
    public String uplaodReportJrxml(String adresseIp, int port, String username, String password, String uri, String fileName,File reportJrxml) throws Exception;
    
}

/*
 * Wraps the repository calls of a report server's REST service. Each method builds a service with
 * InitService.initAdapter(adresseIp, port), sends one request with the given credentials and turns
 * the Response into a result. Almost every method first passes each Set-Cookie header value to
 * InitService.setCookies, so the cookie held by InitService is state shared with later calls. A
 * successful XML body is unmarshalled with JAXB, while other outcomes become a status message, the
 * server's reason phrase or null. Folder creation, copy and move call verifierExisteDossier first
 * and branch on its answer.
 */
package dz.elit.jasperserver.client.ressource.controleur;

import dz.elit.jasperserver.client.commun.InitService;
import dz.elit.jasperserver.client.constants.ConstantsServer;
import dz.elit.jasperserver.client.ressource.entity.FileResource;
import dz.elit.jasperserver.client.ressource.entity.Folder;
import dz.elit.jasperserver.client.ressource.entity.JdbcDataSource;
import dz.elit.jasperserver.client.ressource.entity.JndiDataSource;
import dz.elit.jasperserver.client.ressource.entity.Resources;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class ResourceClient implements ResourceClientInterface{
    
    /**
     * Returns the text after the last dot: "report.jrxml" gives "jrxml" and "a.tar.gz" gives "gz".
     * A name with no dot gives lastIndexOf -1, so the substring starts at 0 and the whole name is
     * returned, e.g. "README".
     */
    private String extension(String nameFile) {
        return nameFile.substring(nameFile.lastIndexOf('.') + 1);
    }
    
    @Override
    public Resources getResources(String adresseIp, int port, String username,String password) throws Exception {
        //Recuperation de tout les ressources disponible 
        Response response = InitService.initAdapter(adresseIp, port).getResources(username, password);
        // Each Set-Cookie value is handed to InitService.setCookies in header order, whatever the
        // status turns out to be. The same loop recurs in the other request methods.
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        // Only status 200 yields a parsed result; any other status returns null, so callers must
        // check for null instead of expecting an exception.
        if (response.getStatus() == 200) {
            // si on a reçu la reponse avec succes on fait un traitement et on retourne les ressources comme objet Ressources
            JAXBContext context = JAXBContext.newInstance(Resources.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (Resources) unMarshaller.unmarshal(response.getBody().in());
        }
        return null;
    }
    
    @Override
    public Resources getResourcesDossier(String adresseIp, int port, String username,String password) throws Exception {
        // Same flow as getResources, except the request asks only for resources of type folder.
        Response response = InitService.initAdapter(adresseIp, port).getResourcesByType(username, password, "folder");
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        
        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(Resources.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (Resources) unMarshaller.unmarshal(response.getBody().in());
        }
        return null;
    }
    
    @Override
    public Resources getResourcesByUriDossier(String adresseIp, int port, String username,String password,String folderUri) throws Exception {
        // Lists folder-type resources below folderUri; the status and parsing rules match
        // getResources.
        Response response = InitService.initAdapter(adresseIp, port).getResourcesByUriFolder(username, password,"folder",folderUri);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(Resources.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (Resources) unMarshaller.unmarshal(response.getBody().in());
        }
        return null;
    }
    
    @Override
    public Response getResourceByParametre(String adresseIp, int port, String username,String password,Map<String, String> parametres) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).getResourcesByParam(username, password,parametres);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        // Returns the whole Response on 200 so the caller can read the body and headers itself;
        // any other status gives null.
        if (response.getStatus() == 200) {
            return response;
        }
        return null;
    }
    
    @Override
    public Resources viewResourcesDetail(String adresseIp, int port, String username,String password, Map<String, String> parametres) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).viewResourcesDetail(username, password, true);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(Resources.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (Resources) unMarshaller.unmarshal(response.getBody().in());
        }
        return null;
    }

    @Override
    public String viewResourceDetail(String adresseIp, int port, String username,String password, String uriRessource) throws Exception {
        // The shape of the answer depends on what kind of resource uriRessource points to, so the
        // body is parsed only after looking at its media type.
        Response response = InitService.initAdapter(adresseIp, port).viewResourceDetail(username, password, uriRessource,true);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
            String ContentType = "";

            // The Content-Type name is matched case-sensitively here, unlike Set-Cookie, and the
            // first match wins. If the header is absent, the compared value stays empty.
            for (Header header : response.getHeaders()) {
                if (header.getName().equals("Content-Type")) {
                    ContentType = header.getValue();
                    break;
                }
            }

            // Each known repository media type maps to its own entity class. The comparison is
            // exact, so a header value differing in any character from a constant skips that
            // branch.
            if (ContentType.equals(ConstantsServer.APPLICATION_REPOSITORY_FILE_XML.toString())) {
                JAXBContext context = JAXBContext.newInstance(FileResource.class);
                Unmarshaller unMarshaller = context.createUnmarshaller();
                FileResource file = (FileResource) unMarshaller.unmarshal(response.getBody().in());
                return file.toString().replaceAll("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", null);

            } else if (ContentType.equals(ConstantsServer.APPLICATION_REPOSITORY_FOLDER_XML.toString())) {
                JAXBContext context = JAXBContext.newInstance(Folder.class);
                Unmarshaller unMarshaller = context.createUnmarshaller();
                Folder folder = (Folder) unMarshaller.unmarshal(response.getBody().in());
                return folder.toString().replaceAll("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", null);

            } else if (ContentType.equals(ConstantsServer.APPLICATION_REPOSITORY_JDBC_DATA_SOURCE_XML.toString())) {
                JAXBContext context = JAXBContext.newInstance(JdbcDataSource.class);
                Unmarshaller unMarshaller = context.createUnmarshaller();
                JdbcDataSource jdbcDataSource = (JdbcDataSource) unMarshaller.unmarshal(response.getBody().in());
                return jdbcDataSource.toString().replaceAll("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", null);

            } else if (ContentType.equals(ConstantsServer.APPLICATION_REPOSITORY_JNDI_JDBC_DATA_SOURCE_XML.toString())) {
                JAXBContext context = JAXBContext.newInstance(JndiDataSource.class);
                Unmarshaller unMarshaller = context.createUnmarshaller();
                JndiDataSource jndiDataSource = (JndiDataSource) unMarshaller.unmarshal(response.getBody().in());
                return jndiDataSource.toString().replaceAll("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", null);

            }else{
                // Any other media type is returned as the raw body text, decoded as UTF-8.
                StringWriter writer = new StringWriter();
                String encoding = StandardCharsets.UTF_8.name();
                IOUtils.copy(response.getBody().in(), writer, encoding);
                return writer.toString();
            }

        }
        return null;
    }

    @Override
    public boolean verifierExisteDossier(String adresseIp, int port, String username, String password, String uri) throws Exception {
        // Any exception from the request, such as a connection failure, is caught and reported as
        // false, and so is any status other than 200. A folder that is missing and a server that
        // cannot be reached look the same to callers. Cookies from this check are not stored.
        boolean contains =false;
        try{
            Response response = InitService.initAdapter(adresseIp, port).virifierRessource(username, password, uri, ConstantsServer.APPLICATION_REPOSITORY_FOLDER_JSON ,"folder");
            if(response.getStatus()==200){
                contains=true;
            }
            
        }catch(Exception e){
            contains=false;
        }
        return contains;
    }
    
    @Override
    public String createDossier(String adresseIp, int port, String username, String password, String uri, String label, String description) throws Exception {
        // The folder checked and created is uri + "/" + label: uri "/reports" and label "Ventes"
        // give "/reports/Ventes". If it is already found, the message below is returned and no
        // create request is sent.
        if(!verifierExisteDossier(adresseIp, port, username, password, uri + "/" +label)){
            Response response = InitService.initAdapter(adresseIp, port).createDossier(username, password, uri, new Folder(uri + "/" +label,label, description));
            for (Header header : response.getHeaders()) {
                if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                    InitService.setCookies(header.getValue());
                }
            }
            // A 201 gives "Créer" and a 500 gives the server's reason phrase; every other status
            // falls through to the final null.
            if (response.getStatus() == 201) {
                return "Créer";

            } else if (response.getStatus() == 500) {
                return response.getReason();
            }
            
        }else{
            return "Le dossier exsite déja.";
        }
        return null;
    }

    @Override
    public String copyingResources(String adresseIp, int port, String username, String password, String uriDossierDestination, String uriRessourceOrigine) throws Exception {
        Response response ;
        boolean creer;
        // When the destination is not found as a folder, the first flag is sent as true and a 201
        // reports "Créer et copier". Otherwise the flag is false and a 201 reports "Copier".
        if(!verifierExisteDossier(adresseIp, port, username, password, uriDossierDestination)){
            creer=true;
            response = InitService.initAdapter(adresseIp, port).copyingResource(username, password , true,true, uriDossierDestination, uriRessourceOrigine,"");
        }else{
            creer=false;
            response = InitService.initAdapter(adresseIp, port).copyingResource(username, password ,false,true, uriDossierDestination, uriRessourceOrigine,"");
        }
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // A 200 or 400 returns the reason phrase and a 201 returns a fixed message. Any other
        // status gives null.
        switch (response.getStatus()) {
            case 200:
                return response.getReason();
            case 201:
                // One of the two branches always returns, so a 201 never carries on into the 400
                // case.
                if(creer){
                    return "Créer et copier";
                }else if(!creer){
                    return "Copier";
                }
            case 400 :
                return response.getReason();
            default:
                return null;
        }
    }

    @Override
    public String movingResources(String adresseIp, int port, String username, String password, String uriDossierDestination, String uriRessourceOrigine) throws Exception {
        Response response ;
        boolean creer;
        // Same folder check and flag choice as copyingResources, sent to the move endpoint.
        if(!verifierExisteDossier(adresseIp, port, username, password, uriDossierDestination)){
            creer=true;
            response = InitService.initAdapter(adresseIp, port).movingResource(username, password , true,true, uriDossierDestination, uriRessourceOrigine, "");
        }else{
            creer=false;
            response = InitService.initAdapter(adresseIp, port).movingResource(username, password, false,true, uriDossierDestination, uriRessourceOrigine, "");
        }
        
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // The status mapping matches copyingResources, including its two 201 messages.
        switch (response.getStatus()) {
            case 200:
                return response.getReason();
            case 201:
                if(creer){
                    return "Créer et copier";
                }else if(!creer){
                    return "Copier";
                }
            case 400 :
                return response.getReason();
            default:
                return null;
        }
    }

    @Override
    public String uploadingFile(String adresseIp, int port, String username, String password, String uriDossier, File file, String label) throws Exception {
        // The media type is probed from the file name alone. When Files.probeContentType cannot
        // determine it (a .jrxml, say), application/octet-stream is sent.
        String mimeType = Files.probeContentType(Paths.get(file.getName()));
        // The extension is taken from the file name, so "sales.jrxml" sends "jrxml". TypedFile
        // streams the file from disk as the request body.
        Response response = InitService.initAdapter(adresseIp, port).uploadingFile(username, password, uriDossier, label, extension(file.getName()) ,new TypedFile(mimeType == null ? "application/octet-stream" : mimeType, file));
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // A 201 gives the success text, a 400 gives the reason phrase and any other status gives
        // null.
        switch (response.getStatus()) {
            case 201:
                return "Upload file successful ";
            case 400:
                return response.getReason();
            default:
                return null;
        }
    }

    @Override
    public String uplaodReportJrxml(String adresseIp, int port, String username, String password, String uri, String fileName,File reportJrxml) throws Exception {
        // InitService.virifierPath gates the upload. When it rejects uri, the error text at the
        // end is returned and nothing is read or sent.
        if(InitService.virifierPath(uri)){
            
            // The whole file is read into memory and Base64-encoded, which grows it by about a
            // third: 3000 bytes become 4000 characters.
            String base64String= DatatypeConverter.printBase64Binary(Files.readAllBytes(reportJrxml.toPath()));
            
            // The body nests as {"label": fileName, "jrxml": {"jrxmlFile": {"type": "jrxml",
            // "label": "main_jrxml", "content": base64}}}, with the inner objects built first.
            JSONObject jrxmlFileJson = new JSONObject();
            jrxmlFileJson.put("type", "jrxml");
            jrxmlFileJson.put("label", "main_jrxml");
            jrxmlFileJson.put("content", base64String);

            JSONObject bodyJsonJrxml = new JSONObject();
            bodyJsonJrxml.put("jrxmlFile", jrxmlFileJson);
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("label", fileName);
            bodyJson.put("jrxml", bodyJsonJrxml);
            
            // The JSON is sent as UTF-8 bytes typed application/json. The report-unit repository
            // type is passed to the call as a separate argument.
            Response response = InitService.initAdapter(adresseIp, port).uplaodReportJrxml(username, password, uri, ConstantsServer.APPLICATION_REPOSITORY_REPORT_UNIT_JSON.toString(), new TypedByteArray("application/json", bodyJson.toString().getBytes("UTF-8")));
            for (Header header : response.getHeaders()) {
                if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                    InitService.setCookies(header.getValue());
                }
            }
            // Unlike the other upload, every non-201 status returns the reason phrase rather than
            // null.
            if (response.getStatus() == 201) {
                return "Upload Jrxml successful ";
            }
            return response.getReason();
        }
        return "Erreur dans la syntaxe URI ";
    }

    @Override
    public String deleteFile(String adresseIp, int port, String username, String password, String uri) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).deleteFile(username, password, uri);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // A 204 means the resource was removed and a 404 gives the reason phrase. Any other status
        // returns null.
        switch (response.getStatus()) {
            case 204:
                return "Delete successful...";
            case 404:
                return response.getReason();
            default:
                return null;
        }
    }
    
}

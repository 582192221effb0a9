/*
 * Talks to a JasperReports Server over REST through the ApiService adapters handed out by
 * InitService. It turns raw Retrofit responses into JAXB-parsed entities or plain status strings.
 * Every call that reads headers copies each Set-Cookie value into the static cookie held by
 * InitService, so later requests through any cached adapter send the latest session cookie. Login
 * results come back as strings rather than exceptions. editUser and deleteUser first look the user
 * up with viewUserByName, so each of them costs two HTTP round trips.
 */
package dz.elit.jasperserver.client.adminidtration.conrtoleur;

import dz.elit.jasperserver.client.administration.entity.Roles;
import dz.elit.jasperserver.client.administration.entity.ServerInfo;
import dz.elit.jasperserver.client.administration.entity.User;
import dz.elit.jasperserver.client.administration.entity.Users;
import dz.elit.jasperserver.client.commun.InitService;

import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AdministrationClient implements AdministrationClientInterface {
    //information server
    public ServerInfo getServerInfo(String adresseIp, int port) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).serverInfo();
        // Only Set-Cookie headers are kept, and setCookies replaces rather than appends, so when
        // several arrive the last one in the header list is what later requests send.
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // Any status other than 200 yields null instead of an exception; a new JAXBContext is
        // built on every successful call.
        if(response.getStatus() == 200){
            JAXBContext context = JAXBContext.newInstance(ServerInfo.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (ServerInfo) unMarshaller.unmarshal(response.getBody().in());
        }
        return null;
    }
    //teste existe check server jasper
    public  boolean existeServer(String adresseIp, int port) throws Exception {
        boolean bExistServer = Boolean.FALSE;
        // Sends the same serverInfo request as getServerInfo, but reads neither the body nor the
        // cookies; the answer depends only on the status being exactly 200.
        Response response = InitService.initAdapter(adresseIp, port).serverInfo();
        if(response.getStatus() == 200){
            bExistServer = Boolean.TRUE;
        }
        return bExistServer;
    }
    /**
     * Probes the server first, then maps the login outcome to text: "Erreur serveur" when the
     * probe fails, the license message for 302, "Unauthorized" for 401, the session cookie for
     * 200, and "error" for any other status, which leaves the initial value in place.
     */
    public  String authentificationWithVerifie(String adresseIp, int port, String username, String password) throws Exception {
        String cookie = "error";
        //check exist server
        if(existeServer(adresseIp, port)){
            Response response = InitService.initAdapter(adresseIp, port).authentification(username, password);
            //recuperer le cookie de session
            for (Header header : response.getHeaders()) {
                if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                    InitService.setCookies(header.getValue());
                }
            }
            switch (response.getStatus()){
                case  302: cookie = "License expired or otherwise not valid"; break;
                case  200:
                    // Starts from an empty string, so a 200 without a JSESSIONID cookie returns
                    // "". This loop has no break, so the last matching header wins.
                    cookie = "";
                    //recuperer le cookie de session
                    for (Header header : response.getHeaders()) {
                        if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                            InitService.setCookies(header.getValue());
                            if(header.getValue().contains("JSESSIONID")){
                                cookie = header.getValue();
                            }
                        }
                    }
                    break;
                case 401:  cookie = "Unauthorized"; break;
            }
        }else{
            return "Erreur serveur";
        }
        return cookie;
    }
    /**
     * Uses the same status mapping without the server probe. A 401 keeps the initial
     * "Unauthorized", and a 200 with no JSESSIONID cookie also returns "Unauthorized".
     */
    public String authentification(String adresseIp, int port, String username, String password) throws Exception {
        String cookie = "Unauthorized";
        Response response = InitService.initAdapter(adresseIp, port).authentification(username, password);
        //recuperer le cookie de session
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        switch (response.getStatus()) {
            case 302:
                cookie = "License expired or otherwise not valid";
                break;
            case 200:
                //recuperer le cookie de session
                for (Header header : response.getHeaders()) {
                    if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                        InitService.setCookies(header.getValue());
                        if (header.getValue().contains("JSESSIONID")) {
                            cookie = header.getValue();
                            // This break only leaves the header loop, so the first JSESSIONID
                            // header is returned; the break after the loop then ends the case.
                            break;
                        }
                    }
                }
                break;
            case 401:
                break;
            // Every status outside 200, 302 and 401 becomes "error".
            default:
                cookie = "error";

        }
        return cookie;
    }
    @Override
    public Users getUsers(String adresseIp, int port, String username, String password) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).getUsers(username, password);
        //recuperer le cookie de session
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // The admin credentials go to the adapter call, and the interceptor also adds the stored
        // cookie when one is set; any non-200 status gives null.
        if(response.getStatus() == 200){
            JAXBContext context = JAXBContext.newInstance(Users.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (Users) unMarshaller.unmarshal(response.getBody().in());
        }
       return null;
    }
    @Override
    public User viewUserByName(String adresseIp, int port, String username, String password,String name) throws  Exception {
        Response response = InitService.initAdapter(adresseIp, port).viewUserByName(username, password, name);
        //recuperer le cookie de session
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // editUser and deleteUser take a null result here to mean the user does not exist, so any
        // non-200 lookup makes them report absence.
        if(response.getStatus() == 200){
            JAXBContext context = JAXBContext.newInstance(Users.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (User) unMarshaller.unmarshal(response.getBody().in());
        }
        return null;
    }
    public String addUser(String adresseIp, int port, String username, String password, User user) throws Exception {
        String nameId;
        if(user.getFullName() == null || user.getFullName().equals("")){
            return "Erreur : FullName est vide";
        }
        if(user.getPassword() == null || user.getPassword().equals("")){
            return "Erreur : Password est vide";
        }

        // A null username falls back to the full name as the id. For example, a null username and
        // the full name "Report Admin" send id "Report Admin". An empty username is used as is.
        if(user.getUsername() == null){ nameId = user.getFullName();}
        else{nameId = user.getUsername();}
        //par defult
        if(user.getEnabled() == null){user.setEnabled(Boolean.FALSE);}
        // Defaults for both flags are written into the caller's User object, so the caller sees
        // false afterwards.
        if(user.isExternallyDefined() == null){ user.setExternallyDefined(Boolean.FALSE); }
        // The body is getUserXml encoded as UTF-8 and sent as application/xml under nameId.
        Response response = InitService.initAdapter(adresseIp, port).addEditUser(username, password, nameId,
                (new TypedByteArray("application/xml", user.getUserXml().getBytes(StandardCharsets.UTF_8))));
        //save cookie session
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // Returns the HTTP reason phrase, not the status code, so success and server-side failure
        // both reach the caller as text.
        return response.getReason();
    }
    @Override
    public String editUser(String adresseIp, int port, String username, String password, String userId, String fullNameUpd, String passwordUpd, Boolean enable, Roles roles) throws Exception {
        // Loads the current user so only the non-null arguments change it; every other field is
        // sent back as the server returned it.
        User user = viewUserByName(adresseIp, port, username, password, userId);
        if(user != null){
            //update roles
            if(roles != null && roles.getRoles() != null && !roles.getRoles().isEmpty()){
                // Roles are replaced only when the given list is non-empty. Null or empty roles
                // keep the user's current roles, so this method cannot clear them.
                user.setRoles(null);
                user.setRoles(roles);
            }
            if(fullNameUpd != null){user.setFullName(fullNameUpd);}
            if(passwordUpd != null){ user.setPassword(passwordUpd);}
            if(enable != null){user.setEnabled(enable);}
        }else{
            return  "Utilisateur "+userId+" n'est existe pas.";
        }
        // Uses the same addEditUser call as addUser, keyed by userId, with the full modified user
        // as the body.
        Response response = InitService.initAdapter(adresseIp, port).addEditUser(username, password, userId,
                (new TypedByteArray("application/xml", user.getUserXml().getBytes(StandardCharsets.UTF_8))));
        //save cookie session
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        return response.getReason();
    }
    @Override
    public String deleteUser(String adresseIp, int port, String username, String password, String userId) throws Exception {
        String message = null;
        // The delete request is sent only after the lookup returns a user; the result is the
        // delete response's reason phrase.
        if(viewUserByName(adresseIp, port, username, password, userId) != null){
            Response response = InitService.initAdapter(adresseIp, port).deleteUser(username, password, userId);
            //save cookie session
            for (Header header : response.getHeaders()) {
                if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                    InitService.setCookies(header.getValue());
                }
            }
            message = response.getReason();
        }else{
            return  "Utilisateur "+userId+" n'est existe pas.";
        }
        return message;
    }
}

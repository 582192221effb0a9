/*
 * Uploads a ZIP archive to a JasperReports Server to start an import, and checks the state of a
 * running import, both through the InitService adapter. Each response's Set-Cookie headers are
 * stored in InitService. A 200 body is parsed as a State; any other status yields null rather than
 * an exception.
 */
package dz.elit.jasperserver.client.exportimport.conrtoleur;

import dz.elit.jasperserver.client.commun.InitService;
import dz.elit.jasperserver.client.exportimport.entity.State;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ImportClient implements ImportClientInterface {

    @Override
    public State importServerState(String adresseIp, int port, String username, String password, Boolean update, Boolean skipUserUpdate, File file) throws Exception {
        // update is sent only when it is non-null, and skipUserUpdate only when update is true and
        // skipUserUpdate is non-null. For example, update=false with skipUserUpdate=true sends
        // just update=false, and update=null sends no option at all.
        Map parametres = new HashMap();
        if (update != null) {
            parametres.put("update", update);
            if (update) {
                if (skipUserUpdate != null) {
                    parametres.put("skipUserUpdate", skipUserUpdate);
                }
            }
        }
        Response response = InitService.initAdapter(adresseIp, port).importState(username, password, parametres, new TypedFile("application/zip", file));
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // The returned State carries the id that checkingImportState needs. The cookie must be
        // obtained separately, because this method does not return one.
        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(State.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (State) unMarshaller.unmarshal(response.getBody().in());
        }
        return null;
    }

    @Override
    public State checkingImportState(String adresseIp, int port, String username, String password, String idImport, String cookie) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).checkingImportState(username, password, idImport, cookie);
           for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(State.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (State) unMarshaller.unmarshal(response.getBody().in());
        }
        return null;
    }

}

/*
 * Drives an asynchronous export of server content on a JasperReports Server through the REST
 * adapter obtained from InitService: start the export, poll its state, then download the resulting
 * archive, with a separate call to cancel. exportServerState chains the other methods and passes
 * along two values: the export id parsed from the start response, and the JSESSIONID cookie, so
 * that polling and download use the session that started the export. Every method copies each
 * Set-Cookie header it receives into InitService, whose stored cookies are shared by all callers.
 * Non-success statuses are not thrown; they come back as null or as the string Erreur.
 */
package dz.elit.jasperserver.client.exportimport.conrtoleur;

import dz.elit.jasperserver.client.commun.InitService;
import dz.elit.jasperserver.client.exportimport.entity.State;

import java.io.InputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.json.JSONObject;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ExportClient implements ExportClientInterface {

    /**
     * Blocks the calling thread until the export ends. It returns the archive stream only when the
     * phase reaches finished. It returns null if the start call is not 200, the export reports
     * failure, a poll is not 200, or the phase is anything unexpected.
     */
    @Override
    public InputStream exportServerState(String adresseIp, int port, String username, String password, List<String> roles, List<String> users, List<String> uris, List<String> scheduledJobs, List<String> resourceTypes, List<String> parameters) throws Exception {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("roles", roles);
        jsonBody.put("users", users);
        jsonBody.put("uris", uris);
        // scheduledJobs and resourceTypes are left out of the body when null or empty rather than
        // sent as empty arrays; roles, users, uris and parameters are always put.
        if (scheduledJobs != null && !scheduledJobs.isEmpty()) {
            jsonBody.put("scheduledJobs", scheduledJobs);
        }
        if (resourceTypes != null && !resourceTypes.isEmpty()) {
            jsonBody.put("resourceTypes", resourceTypes);
        }
        jsonBody.put("parameters", parameters);

        Response response = InitService.initAdapter(adresseIp, port).exportState(username, password, new TypedByteArray("application/json", jsonBody.toString().getBytes("UTF-8")));

        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(State.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            String idExport = ((State) unMarshaller.unmarshal(response.getBody().in())).getId();
            // The cookie sent on later calls is the last Set-Cookie value that contains
            // JSESSIONID. If no header contains it, the initial value is passed on unchanged.
            String cookie = new String();
            for (Header header : response.getHeaders()) {
                if (header.getName().equalsIgnoreCase("Set-Cookie")) {

                    InitService.setCookies(header.getValue());
                    if (header.getValue().contains("JSESSIONID" )) {
                        cookie = header.getValue();
                    }

                }
            }
            boolean keepTest = true;
            boolean ready = false;
            while (keepTest) {
                State state = checkingExportState(adresseIp, port, username, password, idExport, cookie);
                String phase = state == null ? null : state.getPhase();
                // String.valueOf turns a null phase, which occurs when a poll is not 200, into the
                // text null. That text falls to the default branch and stops the loop, where a
                // switch on a null String would throw.
                switch (String.valueOf(phase)) {
                case "failure":
                    keepTest = false;
                    break;
                case "inprogress":
                    break;
                case "finished":
                    keepTest = false;
                    ready = true;
                    break;
                default:
                    keepTest = false;
                    break;
                }
                // Only inprogress keeps looping, with a 20-second pause between polls and no
                // attempt limit. For example, the phases inprogress, inprogress, finished cost two
                // pauses, about 40 seconds, before the download.
                if (keepTest) {
                    Thread.sleep(20000);
                }
            }
            if (ready) {
                return fetckingExportState(adresseIp, port, username, password, idExport, "document.zip", cookie);
            }
        }
        return null;
    }

    @Override
    public State checkingExportState(String adresseIp, int port, String username, String password, String idExport, String cookie) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).checkingExportState(username, password, idExport, cookie);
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

    @Override
    public InputStream fetckingExportState(String adresseIp, int port, String username, String password, String idExport, String fileName, String cookie) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).fetchingExportState(username, password, idExport, fileName, cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        if (response.getStatus() == 200) {
            // The body stream is returned unread and is not closed here, so whoever receives it
            // must read and close it.
            return response.getBody().in();
        }
        return null;
    }

    @Override
    public String cancelingExportState(String adresseIp, int port, String username, String password, String idExport, String cookie) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).cancelingExportState(username, password, idExport, cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        if (response.getStatus() == 204) {
            return "No Content – The specified export operation was cancelled.";
        }
        return "Erreur";
    }
}

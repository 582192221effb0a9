/*
 * Carries out the report client operations as calls to a report server's REST services. Each
 * method gets an adapter from InitService.initAdapter for the given address and port and sends one
 * request with the credentials and, in the cookie variants, a session cookie. It then turns the
 * HTTP status into a result. Most methods pass each Set-Cookie header to InitService.setCookies,
 * which is state shared across calls. An asynchronous run returns a ReportExecution that carries
 * the session cookie, and the polling, detail, export and output methods take that cookie as their
 * argument.
 */
package dz.elit.jasperserver.client.report.controleur;

import dz.elit.jasperserver.client.commun.InitService;
import dz.elit.jasperserver.client.report.entity.Export;
import dz.elit.jasperserver.client.report.entity.Parameters;
import dz.elit.jasperserver.client.report.entity.ReportExecution;
import dz.elit.jasperserver.client.report.entity.ReportExecutionRequest;
import dz.elit.jasperserver.client.report.entity.ReportExecutions;
import dz.elit.jasperserver.client.report.entity.ReportParameter;
import dz.elit.jasperserver.client.report.entity.ReportUnit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Holds no fields of its own; the cookie state it updates lives in InitService, so separate
 * instances share it.
 */
public class ReportClient implements ReportClientInterface {

    /**
     * Fetches the resource descriptor at pathRaport. Status 200 has its body unmarshalled as a
     * ReportUnit, and any other status gives null.
     */
    @Override
    public ReportUnit viewRaport(String adresseIp, int port, String username, String password, String pathRaport) throws Exception {

        Response response = InitService.initAdapter(adresseIp, port).viewResourceByPath(username, password, pathRaport);
        // Each Set-Cookie header is handed on in header order before the status is checked, so a
        // failed response still updates the shared cookies.
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
       
        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(ReportUnit.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (ReportUnit) unMarshaller.unmarshal(response.getBody().in());
        } else {
            return null;
        }
    }

    @Override
    public ReportUnit viewRaport(String adresseIp, int port, String username, String password, String pathRaport, String cookie) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).viewResourceByPath(username, password, pathRaport, cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(ReportUnit.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (ReportUnit) unMarshaller.unmarshal(response.getBody().in());
        } else {
            return null;
        }
    }

    @Override
    public String patchRaportDataSource(String adresseIp, int port, String username, String password, String pathRaport, String versionRaport, String dataSource) throws Exception {
        JSONObject jsonVersion = new JSONObject();
        jsonVersion.put("version", versionRaport);
        JSONArray jsonArray = new JSONArray();

        Map map = new HashMap();
        map.put("field", "dataSource");
        map.put("value", dataSource);
        // org.json stores the map as a JSON object inside the array.
        jsonArray.put(map);
        jsonVersion.put("patch", jsonArray);
        // The body is sent as UTF-8 bytes with the application/json type.
        Response response = InitService.initAdapter(adresseIp, port).patchReportDataSource(username, password, pathRaport, new TypedByteArray("application/json", jsonVersion.toString().getBytes("UTF-8")));
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        return response.getReason();

    }

    @Override
    public String patchRaportDataSource(String adresseIp, int port, String username, String password, String pathRaport, String versionRaport, String dataSource, String cookie) throws Exception {
        JSONObject jsonVersion = new JSONObject();
        jsonVersion.put("version", versionRaport);
        JSONArray jsonArray = new JSONArray();

        Map map = new HashMap();
        map.put("field", "dataSource");
        map.put("value", dataSource);
        jsonArray.put(map);
        jsonVersion.put("patch", jsonArray);
        Response response = InitService.initAdapter(adresseIp, port).patchReportDataSource(username, password, pathRaport, new TypedByteArray("application/json", jsonVersion.toString().getBytes("UTF-8")), cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        return response.getReason();
    }

    @Override
    public void getReportASynchrone(String adresseIp, int port, String username, String password, String pathRaport, String folderRepository, String nameRaport, Map<String, Object> inputControl) throws Exception, FileNotFoundException, IOException {

        InitService.initAdapter(adresseIp, port).getReportASynchrone(username, password, pathRaport, inputControl, new Callback<Response>() {
            @Override
            public void success(Response t, Response rspns) {
                // success receives the converted body as t and the raw response as rspns: cookies
                // are read from rspns and the content from t.
                OutputStream out = null;
                try {
                    for (Header header : rspns.getHeaders()) {
                        if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                            InitService.setCookies(header.getValue());
                        }
                    }
                    File folder = new File(folderRepository);
                    // mkdirs creates any missing parent folders and leaves an existing folder as
                    // it is.
                    folder.mkdirs();
                    // the file extension is the subtype of the response MIME type (e.g. "pdf")
                    File file = new File(folder, nameRaport + "." + t.getBody().mimeType().substring(t.getBody().mimeType().indexOf("/") + 1, t.getBody().mimeType().length()));
                    out = new FileOutputStream(file);
                    IOUtils.copy(t.getBody().in(), out);
                    out.close();
                } catch (FileNotFoundException ex) {
                    // I/O errors are only logged, and a partly written file may remain on disk.
                    Logger.getLogger(ReportClient.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(ReportClient.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // Closing again in finally covers the paths where an exception skipped the
                    // close above.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(ReportClient.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

            }

            @Override
            public void failure(RetrofitError re) {

            }
        });
    }

    @Override
    public InputStream runningReportSynchrone(String adresseIp, int port, String username, String password, String pathRaport, String formatRaport, Map<String, Object> parametres) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).runningReportSynchrone(username, password, pathRaport + "." + formatRaport, parametres);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
           
            return response.getBody().in();
      
        } else {
            return null;
        }
    }

    @Override
    public InputStream runningReportSynchrone(String adresseIp, int port, String username, String password, String pathRaport, String formatRaport, Map<String, Object> parametres, String cookie) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).runningReportSynchrone(username, password, pathRaport + "." + formatRaport, parametres, cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        if (response.getStatus() == 200) {
               return response.getBody().in();
          
        } else {
            return null;
        }
    }

    @Override
    public ReportExecutions findingRenningReportByParametres(String adresseIp, int port, String username, String password, String jobID, String jobLabel, Date fireTimeFrom, Date fireTimeTo) throws Exception {
        Map parametres = new HashMap();
        if (jobID != null && !jobID.isEmpty()) {
            parametres.put("jobID", jobID);
        }
        if (jobLabel != null && !jobLabel.isEmpty()) {
            parametres.put("jobLabel", jobLabel);
        }
        if (fireTimeFrom != null) {
            parametres.put("fireTimeFrom", fireTimeFrom);
        }
        if (fireTimeTo != null) {
            parametres.put("fireTimeTo", fireTimeTo);
        }

        Response response = InitService.initAdapter(adresseIp, port).findingRunningReportByParametre(username, password, parametres);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(ReportExecutions.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (ReportExecutions) unMarshaller.unmarshal(response.getBody().in());
        } else {
            return null;
        }
    }

    @Override
    public ReportExecutions findingRenningReportByPath(String adresseIp, int port, String username, String password, String pathRaport) throws Exception {

        Response response = InitService.initAdapter(adresseIp, port).findingRunningReportByPath(username, password, pathRaport);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(ReportExecutions.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (ReportExecutions) unMarshaller.unmarshal(response.getBody().in());

        } else if (response.getStatus() == 404) {
            return null;
        } else {
            return null;
        }

    }

    @Override
    public String terminateRenningReport(String adresseIp, int port, String username, String password, String executionID) throws Exception {

        String cancelled = "<status>cancelled</status>";

        Response response = InitService.initAdapter(adresseIp, port).terminateRunningReport(username, password, executionID, new TypedString(cancelled));
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
            return "Ok";
        } else if (response.getStatus() == 204) {
            return "No Content – When the specified execution ID is not found on the server, and the response body is empty";
        } else {
            return null;
        }

    }

    @Override
    public ReportExecution runningReportASynchrone(String adresseIp, int port, String username, String password, String pathRaport, String formatRaport, boolean freshData, boolean saveDataSnapshot, boolean ignorePagination, String pages, Map<String, Object> parametres) throws Exception {
        ReportExecutionRequest reportExecutionRequest = new ReportExecutionRequest();
        reportExecutionRequest.setReportUnitUri(pathRaport);
        reportExecutionRequest.setAsync(Boolean.TRUE);
        reportExecutionRequest.setFreshData(freshData);
        reportExecutionRequest.setSaveDataSnapshot(saveDataSnapshot);
        reportExecutionRequest.setOutputFormat(formatRaport);
        reportExecutionRequest.setInteractive(false);
        reportExecutionRequest.setIgnorePagination(ignorePagination);
        reportExecutionRequest.setPages(pages);
        Parameters params = new Parameters();
        List<ReportParameter> reportParameters = new ArrayList<>();
        for (Map.Entry<String, Object> parametre : parametres.entrySet()) {
            ReportParameter reportParameter = new ReportParameter();
            reportParameter.setName(parametre.getKey());
            reportParameter.setValue(parametre.getValue());
            reportParameters.add(reportParameter);
        }
        params.setReportParameters(reportParameters);
        reportExecutionRequest.setParameters(params);

        JAXBContext jaxbContext = JAXBContext.newInstance(ReportExecutionRequest.class);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        StringWriter body = new StringWriter();

        jaxbMarshaller.marshal(reportExecutionRequest, body);

        Response response = InitService.initAdapter(adresseIp, port).runningReportASynchrone(username, password, new TypedString(body.toString()));
        // Stays empty unless a Set-Cookie header contains JSESSIONID; when several such headers
        // arrive, the last one is kept. The value is stored on the returned execution for the
        // later calls that need a cookie.
        String cookie = new String();
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
                if (header.getValue().contains("JSESSIONID")) {
                    cookie = header.getValue();
                }
            }
        }

        if (response.getStatus() == 200) {

            JAXBContext context = JAXBContext.newInstance(ReportExecution.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            ReportExecution reportExecution = (ReportExecution) unMarshaller.unmarshal(response.getBody().in());
            reportExecution.setCookie(cookie);
            return reportExecution;

        } else {
            return null;
        }
    }

    @Override
    public ReportExecution runningReportASynchrone(String adresseIp, int port, String username, String password, String pathRaport, String formatRaport, boolean freshData, boolean saveDataSnapshot, boolean ignorePagination, String pages, Map<String, Object> parametres, String cookie) throws Exception {
        ReportExecutionRequest reportExecutionRequest = new ReportExecutionRequest();
        reportExecutionRequest.setReportUnitUri(pathRaport);
        reportExecutionRequest.setAsync(Boolean.TRUE);
        reportExecutionRequest.setFreshData(freshData);
        reportExecutionRequest.setSaveDataSnapshot(saveDataSnapshot);
        reportExecutionRequest.setOutputFormat(formatRaport);
        reportExecutionRequest.setInteractive(false);
        reportExecutionRequest.setIgnorePagination(ignorePagination);
        reportExecutionRequest.setPages(pages);
        Parameters params = new Parameters();
        List<ReportParameter> reportParameters = new ArrayList<>();
        for (Map.Entry<String, Object> parametre : parametres.entrySet()) {
            ReportParameter reportParameter = new ReportParameter();
            reportParameter.setName(parametre.getKey());
            reportParameter.setValue(parametre.getValue());
            reportParameters.add(reportParameter);
        }
        params.setReportParameters(reportParameters);
        reportExecutionRequest.setParameters(params);

        JAXBContext jaxbContext = JAXBContext.newInstance(ReportExecutionRequest.class);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        StringWriter body = new StringWriter();

        jaxbMarshaller.marshal(reportExecutionRequest, body);

        Response response = InitService.initAdapter(adresseIp, port).runningReportASynchrone(username, password, new TypedString(body.toString()), cookie);

        if (response.getStatus() == 200) {

            JAXBContext context = JAXBContext.newInstance(ReportExecution.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            ReportExecution reportExecution = (ReportExecution) unMarshaller.unmarshal(response.getBody().in());
            reportExecution.setCookie(cookie);
            return reportExecution;

        } else {
            return null;
        }
    }

    @Override
    public String pollingReportASynchrone(String adresseIp, int port, String username, String password, String requestID, String cookie) throws Exception {

        Response response = InitService.initAdapter(adresseIp, port).pollingReportExecution(username, password, requestID, cookie);
        if (response.getStatus() == 200) {

            return IOUtils.toString(response.getBody().in(), "UTF-8").substring(IOUtils.toString(response.getBody().in(), "UTF-8").indexOf("<status>"));

        } else {
            return "Erreur";
        }
    }

    @Override
    public ReportExecution requestingReportASynchroneDetail(String adresseIp, int port, String username, String password, String requestID, String cookie) throws Exception {
        Response response = InitService.initAdapter(adresseIp, port).requestingReportExecutionDetail(username, password, requestID, cookie);
        if (response.getStatus() == 200) {

            JAXBContext context = JAXBContext.newInstance(ReportExecution.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            ReportExecution reportExecution = (ReportExecution) unMarshaller.unmarshal(response.getBody().in());
            reportExecution.setCookie(cookie);

            return reportExecution;
        } else {
            return null;
        }
    }

    @Override
    public InputStream requestingReportASynchroneOutput(String adresseIp, int port, String username, String password, String requestID, String exportID, String cookie) throws Exception {

        Response response = InitService.initAdapter(adresseIp, port).requestingReportOutput(username, password, requestID, exportID, cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
           return response.getBody().in();
       
        } else {
            return null;
        }
    }

    @Override
    public ReportExecution exportingReportASynchrone(String adresseIp, int port, String username, String password, String requestID, String outputFormat, String pages, String attachmentsPrefix, String cookie) throws Exception {

        Export export = new Export();
        export.setOutputFormat(outputFormat);
        export.setPages(pages);
        export.setAttachmentsPrefix(attachmentsPrefix);

        JAXBContext jaxbContext = JAXBContext.newInstance(Export.class);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        StringWriter body = new StringWriter();

        jaxbMarshaller.marshal(export, body);

        Response response = InitService.initAdapter(adresseIp, port).exportingReportAsynchrone(username, password, requestID, new TypedString(body.toString()), cookie);

        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
                if (header.getValue().contains("JSESSIONID")) {
                    cookie = header.getValue();
                }
            }
        }

        if (response.getStatus() == 200) {

            JAXBContext context = JAXBContext.newInstance(ReportExecution.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            ReportExecution reportExecution = (ReportExecution) unMarshaller.unmarshal(response.getBody().in());
            reportExecution.setCookie(cookie);
            return reportExecution;
        } else {
            return null;
        }
    }

    @Override
    public String pollingReportParameter(String adresseIp, int port, String username, String password, String requestID, String exportID, String cookie) throws Exception {

        Response response = InitService.initAdapter(adresseIp, port).pollingExportExecution(username, password, requestID, exportID, cookie);
        if (response.getStatus() == 200) {

            return IOUtils.toString(response.getBody().in(), "UTF-8").substring(IOUtils.toString(response.getBody().in(), "UTF-8").indexOf("<status>"));

        } else {
            return "Erreur";
        }
    }

    @Override
    public String stoppingReportParameter(String adresseIp, int port, String username, String password, String requestID, String cookie) throws Exception {

        String cancelled = "<status>cancelled</status>";

        Response response = InitService.initAdapter(adresseIp, port).stoppingRunningReports(username, password, requestID, new TypedString(cancelled), cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
            return "Ok";
        } else if (response.getStatus() == 204) {
            return "No Content – When the specified execution ID is not found on the server, and the response body is empty";
        } else {
            return null;
        }

    }

    @Override
    public ReportExecutions findingRunningReports(String adresseIp, int port, String username, String password, String reportURI, String jobID, String jobLabel, String userName, Date fireTimeFrom, Date fireTimeTo, String cookie) throws Exception {
        Map parametres = new HashMap();
        if (reportURI != null && !reportURI.isEmpty()) {
            parametres.put("reportURI", reportURI);
        }
        if (jobID != null && !jobID.isEmpty()) {
            parametres.put("jobID", jobID);
        }
        if (jobLabel != null && !jobLabel.isEmpty()) {
            parametres.put("jobLabel", jobLabel);
        }
        if (userName != null && !userName.isEmpty()) {
            parametres.put("userName", userName);
        }
        if (fireTimeFrom != null) {
            parametres.put("fireTimeFrom", fireTimeFrom);
        }
        if (fireTimeTo != null) {
            parametres.put("fireTimeTo", fireTimeTo);
        }

        Response response = InitService.initAdapter(adresseIp, port).findingRunningReports(username, password, parametres, cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }

        if (response.getStatus() == 200) {
            JAXBContext context = JAXBContext.newInstance(ReportExecutions.class);
            Unmarshaller unMarshaller = context.createUnmarshaller();
            return (ReportExecutions) unMarshaller.unmarshal(response.getBody().in());
        } else {
            return null;
        }
    }

    @Override
    public ReportExecution modifyingReportParameter(String adresseIp, int port, String username, String password, String requestID, Map<String, Object> parametres, String cookie) throws Exception {
        // Builds [{"name": ..., "value": [...]}]: a Collection gives its items, any other value one
        // item. For example, {"a": 1, "b": [2, 3]} gives [{"name":"a","value":["1"]},{"name":"b","value":[2,3]}].
        JSONArray jsonParametres = new JSONArray();
        for (Map.Entry<String, Object> parametre : parametres.entrySet()) {
            JSONObject jsonParametre = new JSONObject();
            jsonParametre.put("name", parametre.getKey());
            // A null value becomes the one-item array ["null"], because String.valueOf turns a
            // null object into that text. An empty map sends [].
            jsonParametre.put("value", parametre.getValue() instanceof Collection ? new JSONArray((Collection) parametre.getValue()) : new JSONArray().put(String.valueOf(parametre.getValue())));
            jsonParametres.put(jsonParametre);
        }
        Response response = InitService.initAdapter(adresseIp, port).modifyingReportParameter(username, password, requestID, new TypedByteArray("application/json", jsonParametres.toString().getBytes("UTF-8")), cookie);
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                InitService.setCookies(header.getValue());
            }
        }
        // The server answers 204 without a body: the execution is read back with its detail.
        if (response.getStatus() == 204 || response.getStatus() == 200) {
            // The follow-up detail call uses the cookie argument, not any Set-Cookie value from
            // this response, and a non-200 detail status still ends as null.
            return requestingReportASynchroneDetail(adresseIp, port, username, password, requestID, cookie);
        } else {
            return null;
        }
    }

}

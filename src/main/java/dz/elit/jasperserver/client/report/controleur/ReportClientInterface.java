package dz.elit.jasperserver.client.report.controleur;

import dz.elit.jasperserver.client.report.entity.ReportExecution;
import dz.elit.jasperserver.client.report.entity.ReportExecutions;
import dz.elit.jasperserver.client.report.entity.ReportUnit;

import java.io.InputStream;
import java.util.Date;
import java.util.Map;

/**
 * Every method takes the server address, port and credentials on each call instead of reading them
 * from a stored configuration.
 */
public interface ReportClientInterface {
    
    /**
     * The two viewRaport overloads differ only by the trailing id argument. The same holds for the
     * other overloaded pairs below.
     */
    public ReportUnit viewRaport(String adresseIp, int port, String username, String password,String uri)throws Exception;
    public ReportUnit viewRaport(String adresseIp, int port, String username, String password,String uri, String id)throws Exception ;
    /**
     * Both the target data source URI and its label are passed, so the caller supplies the label
     * rather than having it looked up.
     */
    public String patchRaportDataSource(String adresseIp, int port, String username, String password,String uri, String dataSourceUri,String dataSourceLabel)throws Exception;
    public String patchRaportDataSource(String adresseIp, int port, String username, String password,String uri,String dataSourceUri, String dataSourceLabel,String id)throws Exception;
    /**
     * Unlike the other report calls, this one returns nothing, so any result has to be obtained
     * through the other methods.
     */
    public void getReportASynchrone(String adresseIp,int port,String username,String password,String uri, String format, String id, Map<String, Object> queryParam)throws Exception;
    public InputStream runningReportSynchrone(String adresseIp, int port, String username, String password,String uri, String format, Map<String, Object> queryParam)throws Exception;
    public InputStream runningReportSynchrone(String adresseIp, int port, String username, String password,String uri, String format,Map<String, Object> queryParam,String id)throws Exception;
    /**
     * createdFrom and createdTo bound a creation-date window. user and reportUnitUri narrow the
     * search further.
     */
    public ReportExecutions findingRenningReportByParametres(String adresseIp, int port, String username, String password,String user, String reportUnitUri, Date createdFrom, Date createdTo) throws Exception;
    public ReportExecutions findingRenningReportByPath(String adresseIp, int port, String username, String password,String id)throws Exception;
    public String terminateRenningReport(String adresseIp, int port, String username, String password,String id) throws Exception;
    /**
     * freshData, saveDataSnapshot and interactive are plain booleans, so each call must choose a
     * value for every one of them. pages is passed as text.
     */
    public ReportExecution runningReportASynchrone(String adresseIp, int port, String username, String password,String uri, String outputFormat, boolean freshData, boolean saveDataSnapshot, boolean interactive, String pages, Map<String, Object> queryParam)throws Exception;
    public ReportExecution runningReportASynchrone(String adresseIp, int port, String username, String password,String uri, String outputFormat, boolean freshData, boolean saveDataSnapshot, boolean interactive, String pages, Map<String, Object> queryParam,String id)throws Exception;
    /**
     * The methods taking executionId act on an execution that already exists; none of them starts
     * one.
     */
    public String pollingReportASynchrone(String adresseIp, int port, String username, String password,String executionId,String id)throws Exception;
    public ReportExecution requestingReportASynchroneDetail(String adresseIp, int port, String username, String password,String executionId,String id) throws Exception;
    public InputStream requestingReportASynchroneOutput(String adresseIp, int port, String username, String password,String executionId,String exportOutput,String id)throws Exception;
    public ReportExecution exportingReportASynchrone(String adresseIp, int port, String username, String password, String executionId, String id, String format, String pages, String attachmentsPrefix)throws Exception;
    public ReportExecution modifyingReportParameter(String adresseIp, int port, String username, String password,String uri,Map<String, Object> queryParam,String id)throws Exception;
    public String pollingReportParameter(String adresseIp, int port, String username, String password,String name,String value,String id)throws Exception;
    public String stoppingReportParameter(String adresseIp, int port, String username, String password,String reportUnit,String reportLabel)throws Exception;
    public ReportExecutions findingRunningReports(String adresseIp, int port, String username, String password,String status, String reportUnitUri, String owner, String jobLabel,Date creationFrom, Date creationTo, String uri) throws Exception;

}

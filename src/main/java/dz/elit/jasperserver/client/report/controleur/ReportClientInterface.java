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
     * The two viewRaport overloads differ only by the trailing cookie argument. The same holds for
     * the other overloaded pairs below.
     */
    public ReportUnit viewRaport(String adresseIp, int port, String username, String password,String pathRaport)throws Exception;
    public ReportUnit viewRaport(String adresseIp, int port, String username, String password,String pathRaport, String cookie)throws Exception ;
    /**
     * versionRaport is the report's current version, sent with the new data source uri; the
     * caller reads it beforehand (viewRaport).
     */
    public String patchRaportDataSource(String adresseIp, int port, String username, String password,String pathRaport, String versionRaport,String dataSource)throws Exception;
    public String patchRaportDataSource(String adresseIp, int port, String username, String password,String pathRaport,String versionRaport, String dataSource,String cookie)throws Exception;
    /**
     * Unlike the other report calls, this one returns nothing: the report is written into
     * folderRepository once the server answers.
     */
    public void getReportASynchrone(String adresseIp,int port,String username,String password,String pathRaport, String folderRepository, String nameRaport, Map<String, Object> inputControl)throws Exception;
    public InputStream runningReportSynchrone(String adresseIp, int port, String username, String password,String pathRaport, String formatRaport, Map<String, Object> parametres)throws Exception;
    public InputStream runningReportSynchrone(String adresseIp, int port, String username, String password,String pathRaport, String formatRaport,Map<String, Object> parametres,String cookie)throws Exception;
    /**
     * fireTimeFrom and fireTimeTo bound a fire-time window. jobID and jobLabel narrow the
     * search further.
     */
    public ReportExecutions findingRenningReportByParametres(String adresseIp, int port, String username, String password,String jobID, String jobLabel, Date fireTimeFrom, Date fireTimeTo) throws Exception;
    public ReportExecutions findingRenningReportByPath(String adresseIp, int port, String username, String password,String pathRaport)throws Exception;
    public String terminateRenningReport(String adresseIp, int port, String username, String password,String executionID) throws Exception;
    /**
     * freshData, saveDataSnapshot and ignorePagination are plain booleans, so each call must choose a
     * value for every one of them. pages is passed as text.
     */
    public ReportExecution runningReportASynchrone(String adresseIp, int port, String username, String password,String pathRaport, String formatRaport, boolean freshData, boolean saveDataSnapshot, boolean ignorePagination, String pages, Map<String, Object> parametres)throws Exception;
    public ReportExecution runningReportASynchrone(String adresseIp, int port, String username, String password,String pathRaport, String formatRaport, boolean freshData, boolean saveDataSnapshot, boolean ignorePagination, String pages, Map<String, Object> parametres,String cookie)throws Exception;
    /**
     * The methods taking requestID act on an execution that already exists; none of them starts
     * one.
     */
    public String pollingReportASynchrone(String adresseIp, int port, String username, String password,String requestID,String cookie)throws Exception;
    public ReportExecution requestingReportASynchroneDetail(String adresseIp, int port, String username, String password,String requestID,String cookie) throws Exception;
    public InputStream requestingReportASynchroneOutput(String adresseIp, int port, String username, String password,String requestID,String exportID,String cookie)throws Exception;
    public ReportExecution exportingReportASynchrone(String adresseIp, int port, String username, String password, String requestID, String outputFormat, String pages, String attachmentsPrefix, String cookie)throws Exception;
    public ReportExecution modifyingReportParameter(String adresseIp, int port, String username, String password,String requestID,Map<String, Object> parametres,String cookie)throws Exception;
    public String pollingReportParameter(String adresseIp, int port, String username, String password,String requestID,String exportID,String cookie)throws Exception;
    public String stoppingReportParameter(String adresseIp, int port, String username, String password,String requestID,String cookie)throws Exception;
    public ReportExecutions findingRunningReports(String adresseIp, int port, String username, String password,String reportURI, String jobID, String jobLabel, String userName,Date fireTimeFrom, Date fireTimeTo, String cookie) throws Exception;

}

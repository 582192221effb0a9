/*
 * Runs a report on the server from a single call, either synchronously or as an asynchronous
 * execution that is polled until it finishes. Each public method builds fresh AdministrationClient
 * and ReportClient objects, logs in first, and passes the returned cookie to every later call. The
 * ByPatchDataSource variants read the report's current version and patch its data source before
 * running it. The asynchronous variants check the status every two seconds and, on a ready status,
 * fetch the first export's output, either copying it to a file and returning a summary message or
 * returning the open stream. Date values in the input controls are turned into text by
 * modifierParametreDate before any run.
 */
package dz.elit.jasperserver.client.executer.controleur;

import dz.elit.jasperserver.client.adminidtration.conrtoleur.AdministrationClient;
import dz.elit.jasperserver.client.executer.interfaces.ExecuterExterneInterface;
import dz.elit.jasperserver.client.report.controleur.ReportClient;
import dz.elit.jasperserver.client.report.entity.ReportExecution;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Implementation of the external interface to create requests that contain all
 * methods to execute a report on JasperServer
 */
public class ExecuterExterne implements ExecuterExterneInterface {

	/**
	 * Shared by every call on this instance; the pattern gives fifteen characters: ddMMyyyy, an
	 * underscore, then the time as HHmmss on a 24-hour clock.
	 */
	DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String executerReportASynchroneByPatchDataSource(
			String adresseIp,
			int port,
			String username,
			String password,
			String pathRaport,
			String dataSource,
			String folderRepository,
			String nameRaport,
			String formatRaport,
			Map<String, Object> inputControl)
			throws Exception {
		ReportClient reportClient = new ReportClient();
		long start = System.currentTimeMillis();
		String message = "";
		AdministrationClient administrationClient = new AdministrationClient();
		// Login comes before everything else; each later ReportClient call receives this cookie.
		String cookie = administrationClient.authentificationWithVerifie(adresseIp, port, username, password);
		// The version just read by viewRaport is sent as text along with the new data source, so
		// the report must be readable before it can be patched.
		reportClient.patchRaportDataSource(adresseIp, port, username, password, pathRaport,
				Integer.toString(reportClient.viewRaport(adresseIp, port, username, password, pathRaport, cookie).getVersion()), dataSource, cookie);
		// Input controls pass through modifierParametreDate, so Date values reach the server as
		// yyyy-MM-dd-kk-mm strings.
		ReportExecution reportExecution = reportClient.runningReportASynchrone(adresseIp, port, username, password,
				pathRaport, formatRaport, true, false, false, null,
				modifierParametreDate(inputControl), cookie);
		boolean terminer = false;
		// Polls every 2 s with no upper limit. Any reply other than the exact text
		// "<status>execution</status>" or "<status>queued</status>" ends the loop, including a failure status.
		while (!terminer) {
			Thread.sleep(2000);
			message = reportClient.pollingReportASynchrone(adresseIp, port, username, password,
					reportExecution.getRequestId(), cookie);
			if (!message.equals("<status>execution</status>") && !message.equals("<status>queued</status>"))
				terminer = true;
		}
		// Only the exact text <status>ready</status> leads to a download; any other final status
		// is returned as Erreur....... followed by that status.
		if (message.equals("<status>ready</status>")) {
			// Output is taken from the first export of the execution; get(0) throws if the export
			// list is empty.
			InputStream inputStream = reportClient.requestingReportASynchroneOutput(adresseIp, port, username,
					password, reportExecution.getRequestId(), reportExecution
							.getExports().getExports().get(0).getId(), cookie);
			// The path is plain concatenation, so folderRepository must end with a separator:
			// "/out/" + "sales" + "." + "pdf" gives /out/sales.pdf.
			try (OutputStream outputStream = new FileOutputStream(new File(
					folderRepository + nameRaport + "." + formatRaport))) {
				IOUtils.copy(inputStream, outputStream);
			} finally {
				// The server stream is closed even if the copy fails; the file stream is closed by
				// try-with-resources.
				inputStream.close();
			}
			// Integer division truncates, so 2500 ms of elapsed time reports 2 s.
			long duree = (System.currentTimeMillis() - start) / 1000;
			message = "Execution " + folderRepository + nameRaport + "." + formatRaport + ", durant " + duree + "s.";
		} else {
			message = "Erreur......." + message;
		}
		return message;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String executerReportASynchrone(
			String adresseIp,
			int port,
			String username,
			String password,
			String pathRaport,
			String folderRepository,
			String nameRaport,
			String formatRaport,
			Map<String, Object> inputControl) throws Exception {

		ReportClient reportClient = new ReportClient();
		long start = System.currentTimeMillis();
		String message = "";
		AdministrationClient administrationClient = new AdministrationClient();
		String cookie = administrationClient.authentificationWithVerifie(adresseIp, port, username, password);
		ReportExecution reportExecution = reportClient.runningReportASynchrone(adresseIp, port, username, password,
				pathRaport, formatRaport, true, false, false, null,
				modifierParametreDate(inputControl), cookie);
		boolean terminer = false;
		// Same polling as above: a two-second wait, no upper limit, and the loop stops on any
		// status other than execution or queued.
		while (!terminer) {
			Thread.sleep(2000);
			message = reportClient.pollingReportASynchrone(adresseIp, port, username, password,
					reportExecution.getRequestId(), cookie);
			if (!message.equals("<status>execution</status>") && !message.equals("<status>queued</status>"))
				terminer = true;
		}
		if (message.equals("<status>ready</status>")) {
			InputStream inputStream = reportClient.requestingReportASynchroneOutput(adresseIp, port, username,
					password, reportExecution.getRequestId(), reportExecution
							.getExports().getExports().get(0).getId(), cookie);
			try (OutputStream outputStream = new FileOutputStream(new File(
					folderRepository + nameRaport +"_"+dateFormat.format(new Date())+ "." + formatRaport))) {
				IOUtils.copy(inputStream, outputStream);
			} finally {
				inputStream.close();
			}
			long duree = (System.currentTimeMillis() - start) / 1000;
			message = "Execution " + folderRepository + nameRaport + "." + formatRaport + ", durant " + duree + "s.";
		} else {
			message = "Erreur......." + message;
		}
		return message;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream telechargerReportASynchroneByPatchDataSource(
			String adresseIp,
			int port,
			String username,
			String password,
			String pathRaport,
			String dataSource,
			String formatRaport,
			Map<String, Object> inputControl)
			throws Exception {
		ReportClient reportClient = new ReportClient();
		// Stays null unless the final status is ready, so callers must check for null instead of
		// expecting an exception.
		InputStream inputStream = null;
		AdministrationClient administrationClient = new AdministrationClient();
		String cookie = administrationClient.authentificationWithVerifie(adresseIp, port, username, password);
		reportClient.patchRaportDataSource(adresseIp, port, username, password, pathRaport,
				Integer.toString(reportClient.viewRaport(adresseIp, port, username, password, pathRaport, cookie).getVersion()), dataSource, cookie);
		ReportExecution reportExecution = reportClient.runningReportASynchrone(adresseIp, port, username, password,
				pathRaport, formatRaport, true, false, false, null,
				modifierParametreDate(inputControl), cookie);
		boolean terminer = false;
		String message = "";
		while (!terminer) {
			Thread.sleep(2000);
			message = reportClient.pollingReportASynchrone(adresseIp, port, username, password,
					reportExecution.getRequestId(), cookie);
			if (!message.equals("<status>execution</status>") && !message.equals("<status>queued</status>"))
				terminer = true;
		}
		if (message.equals("<status>ready</status>")) {
		
			// The stream is returned open; the caller owns it and must close it.
			inputStream = reportClient.requestingReportASynchroneOutput(adresseIp, port, username, password,
					reportExecution.getRequestId(), reportExecution
							.getExports().getExports().get(0).getId(), cookie);
		
		}
		return inputStream;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream telechargerReportASynchrone(
			String adresseIp,
			int port,
			String username,
			String password,
			String pathRaport,
			String formatRaport,
			Map<String, Object> inputControl) throws Exception {

		ReportClient reportClient = new ReportClient();
		// Returned as null when the execution ends in any status other than ready.
		InputStream inputStream = null;
		String message = "";
		AdministrationClient administrationClient = new AdministrationClient();
		String cookie = administrationClient.authentificationWithVerifie(adresseIp, port, username, password);
		ReportExecution reportExecution = reportClient.runningReportASynchrone(adresseIp, port, username, password,
				pathRaport, formatRaport, true, false, false, null,
				modifierParametreDate(inputControl), cookie);
		boolean terminer = false;
		while (!terminer) {
			Thread.sleep(2000);
			message = reportClient.pollingReportASynchrone(adresseIp, port, username, password,
					reportExecution.getRequestId(), cookie);
			if (!message.equals("<status>execution</status>") && !message.equals("<status>queued</status>"))
				terminer = true;
		}
		if (message.equals("<status>ready</status>")) {
			// Handed back unread and open; closing it is the caller's job.
			inputStream = reportClient.requestingReportASynchroneOutput(adresseIp, port, username, password,
					reportExecution.getRequestId(), reportExecution
							.getExports().getExports().get(0).getId(), cookie);
		}
		return inputStream;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream executerReportSynchroneByPatchDataSource(
			String adresseIp,
			int port,
			String username,
			String password,
			String pathRaport,
			String dataSource,
			String formatRaport,
			Map<String, Object> inputControl) throws Exception {
		ReportClient reportClient = new ReportClient();
		AdministrationClient administrationClient = new AdministrationClient();
		String cookie = administrationClient.authentificationWithVerifie(adresseIp, port, username, password);
		// Reads the version only to print it to standard error; the next call reads it a second
		// time for the patch.
		System.err.println("version ---->>"+reportClient.viewRaport(adresseIp, port, username, password, pathRaport, cookie).getVersion());
		reportClient.patchRaportDataSource(adresseIp, port, username, password, pathRaport,
				Integer.toString(reportClient.viewRaport(adresseIp, port, username, password, pathRaport, cookie).getVersion()), dataSource, cookie);
		
		// The synchronous run returns the report body directly, with no polling and no export
		// lookup.
		return reportClient.runningReportSynchrone(adresseIp, port, username, password, pathRaport,
				formatRaport, modifierParametreDate(inputControl), cookie);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream executerReportSynchrone(
			String adresseIp,
			int port,
			String username,
			String password,
			String pathRaport,
			String formatRaport,
			Map<String, Object> inputControl) throws Exception {

		
		ReportClient reportClient = new ReportClient();
		AdministrationClient administrationClient = new AdministrationClient();
		String cookie = administrationClient.authentificationWithVerifie(adresseIp, port, username, password);
		// Same synchronous run as above but without reading or patching the data source.
		return reportClient.runningReportSynchrone(adresseIp, port, username, password, pathRaport,
				formatRaport, modifierParametreDate(inputControl), cookie);
	}

	/**
	 * Change Date to format (yyyy-MM-dd-kk-mm)
	 * 
	 * @param parametersOld
	 *            parameter to change
	 * @return parameter after modification
	 * @throws ParseException
	 */
	private Map modifierParametreDate(Map parametersOld) throws ParseException {
		// Builds a new map and leaves the caller's map unchanged; a null map throws
		// NullPointerException at entrySet.
		Map parametersModified = new HashMap();
		Iterator iterator = parametersOld.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry mapentry = (Map.Entry)iterator.next();
			// A null value is not a Date, so it is copied unchanged, as are all values of other
			// types.
			if (mapentry.getValue() instanceof Date)
				parametersModified.put(mapentry.getKey(),
						formatDate(mapentry.getValue().toString()));
			else
				parametersModified.put(mapentry.getKey(), mapentry.getValue());
		}
		return parametersModified;
	}

	/**
	 * Change Date to format (yyyy-MM-dd-kk-mm)
	 * 
	 * @param target
	 *            date to change
	 * @return date after modification in format (yyyy-MM-dd-kk-mm)
	 * @throws ParseException
	 */
	private String formatDate(String target) throws ParseException {

		// kk is the 1 to 24 hour field, so midnight is written as 24, not 00; seconds and the zone
		// are dropped.
		String newFormat = "yyyy-MM-dd-kk-mm";
		// The pattern matches the layout of Date.toString, and Locale.ENGLISH matches its English
		// day and month names whatever the default locale.
		SimpleDateFormat df = new SimpleDateFormat(
				"EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);
		Date result = df.parse(target);
		// The same formatter is reused with the output pattern, so the parsed instant is written
		// out in its time zone.
		df.applyPattern(newFormat);
		return df.format(result);
	}
}

/*
 * Exercises ReportClient's synchronous and asynchronous runs, lookups and data source patches
 * against one StandIn server for the class. demarrer uploads the test jrxml twice, as
 * /reports/rapport for runs and /reports/patch for patches, so version changes stay apart from the
 * runs. It also fetches one session cookie; most calls exist with and without that cookie, and
 * both forms are used. Asynchronous tests start a run with lancer, wait with attendre until it
 * leaves queued and execution, and read detail or output with sortie; executer joins the first
 * two. CSV output reads texte=... nombre+1=..., so parameter passing is checked through that text.
 */
package dz.elit.jasperserver.client.report.controleur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dz.elit.jasperserver.client.adminidtration.conrtoleur.AdministrationClient;
import dz.elit.jasperserver.client.report.entity.Export;
import dz.elit.jasperserver.client.report.entity.ReportExecution;
import dz.elit.jasperserver.client.report.entity.ReportExecutions;
import dz.elit.jasperserver.client.report.entity.ReportUnit;
import dz.elit.jasperserver.client.ressource.controleur.ResourceClient;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import retrofit.RetrofitError;
import standin.StandIn;

public class ReportClientTest {

    private static final String H = "127.0.0.1", U = "jasperadmin", P = "secret", RAPPORT = "/reports/rapport";
    private static StandIn serveur;
    private static int port;
    private static String cookie;
    private final ReportClient client = new ReportClient();

    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();

    @BeforeClass
    public static void demarrer() throws Exception {
        serveur = StandIn.start(H, 0, P);
        port = serveur.port();
        // The jrxml is read from the test classpath; an empty folder argument places each upload
        // directly under /reports.
        File jrxml = new File(ReportClientTest.class.getResource("/rapport-parametres.jrxml").toURI());
        new ResourceClient().uplaodReportJrxml(H, port, U, P, "", "rapport", jrxml);
        new ResourceClient().uplaodReportJrxml(H, port, U, P, "", "patch", jrxml);
        cookie = new AdministrationClient().authentification(H, port, U, P);
    }

    @AfterClass
    public static void arreter() throws Exception {
        serveur.shutdown();
    }

    /**
     * texte differs per test so outputs can be told apart. nombre is fixed at 41, which the CSV
     * shows as nombre+1=42.
     */
    private static Map<String, Object> params(Object texte) {
        Map<String, Object> params = new HashMap<>();
        params.put("texte", texte);
        params.put("nombre", 41);
        return params;
    }

    private static String lire(InputStream in) throws Exception {
        // try (in) closes the stream even when reading fails.
        try (in) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    private ReportExecution lancer(String texte) throws Exception {
        // Returns as soon as the run is accepted, possibly still queued, with its request id and
        // first export.
        return client.runningReportASynchrone(H, port, U, P, RAPPORT, "csv", true, false, false, null, params(texte), cookie);
    }

    /** Polls the execution, or one of its exports, until it has left queued and execution. */
    private String attendre(String id, String export) throws Exception {
        String statut;
        do {
            // Sleeps before every poll, including the first. The reply is matched as raw text and
            // the loop has no time limit, so it ends only on a status containing neither word,
            // such as ready or cancelled.
            Thread.sleep(100);
            statut = export == null ? client.pollingReportASynchrone(H, port, U, P, id, cookie)
                    : client.pollingReportParameter(H, port, U, P, id, export, cookie);
        } while (statut.contains("queued") || statut.contains("execution"));
        return statut;
    }

    private ReportExecution executer(String texte) throws Exception {
        ReportExecution execution = lancer(texte);
        attendre(execution.getRequestId(), null);
        return execution;
    }

    /**
     * Index 0 is the export the run started with, and 1 is the one added by
     * exportingReportASynchrone. Export ids come from the execution object passed in, not from a
     * fresh detail call.
     */
    private String sortie(ReportExecution execution, int export) throws Exception {
        return lire(client.requestingReportASynchroneOutput(H, port, U, P, execution.getRequestId(),
                execution.getExports().getExports().get(export).getId(), cookie));
    }

    private static List<String> ids(ReportExecutions executions) {
        return executions.getReportExecutions().stream().map(ReportExecution::getRequestId).collect(Collectors.toList());
    }

    @Test
    public void voirRapport() throws Exception {
        assertEquals("rapport", client.viewRaport(H, port, U, P, RAPPORT).getLabel());
        assertEquals(RAPPORT, client.viewRaport(H, port, U, P, RAPPORT, cookie).getUri());
    }

    @Test
    public void patcherSourceDeDonneesPuisVersionPerimeeRefusee() throws Exception {
        // Trace with v as the current version: a patch naming v gives v+1, a patch naming v+1
        // gives v+2, and a later patch still naming v is refused with 409.
        int version = client.viewRaport(H, port, U, P, "/reports/patch").getVersion();
        assertEquals("OK", client.patchRaportDataSource(H, port, U, P, "/reports/patch", "" + version, "/datasources/postgres"));
        ReportUnit patche = client.viewRaport(H, port, U, P, "/reports/patch", cookie);
        assertEquals("/datasources/postgres", patche.getDataSourceReference().getUri());
        assertEquals(version + 1, patche.getVersion());
        assertEquals("OK", client.patchRaportDataSource(H, port, U, P, "/reports/patch", "" + (version + 1), "/datasources/jndi", cookie));
        try {
            client.patchRaportDataSource(H, port, U, P, "/reports/patch", "" + version, "/datasources/postgres", cookie);
            fail();
        } catch (RetrofitError e) {
            assertEquals(409, e.getResponse().getStatus());
        }
    }

    @Test
    public void executerSynchrone() throws Exception {
        assertTrue(lire(client.runningReportSynchrone(H, port, U, P, RAPPORT, "csv", params("sync"))).contains("texte=sync nombre+1=42"));
        assertTrue(lire(client.runningReportSynchrone(H, port, U, P, RAPPORT, "pdf", params("sync"), cookie)).startsWith("%PDF"));
    }

    @Test
    public void getReportASynchroneEcritLeFichier() throws Exception {
        // The target folder's parents don't exist yet, so the call must create them to write
        // rapport.csv.
        File sortie = new File(dossier.getRoot(), "sortie/jour"), fichier = new File(sortie, "rapport.csv");
        client.getReportASynchrone(H, port, U, P, RAPPORT + ".csv", sortie.getPath(), "rapport", params("rappel"));
        // The file is written after getReportASynchrone returns, so it is polled for up to 30
        // seconds. After a timeout, the last read throws if the file was never created.
        long fin = System.currentTimeMillis() + 30000;
        while (!(fichier.exists() && Files.readString(fichier.toPath()).contains("texte=rappel")) && System.currentTimeMillis() < fin) {
            Thread.sleep(100);
        }
        assertTrue(Files.readString(fichier.toPath()).contains("texte=rappel"));
    }

    @Test
    public void lancerExecution() throws Exception {
        ReportExecution sansCookie = client.runningReportASynchrone(H, port, U, P, RAPPORT, "csv", true, false, false, null, params("a"));
        ReportExecution avecCookie = client.runningReportASynchrone(H, port, U, P, RAPPORT, "pdf", true, false, false, "1", params("b"), cookie);
        assertEquals(RAPPORT, sansCookie.getReportURI());
        assertEquals("pdf", avecCookie.getExports().getExports().get(0).getOutputFormat());
        assertNotEquals(sansCookie.getRequestId(), avecCookie.getRequestId());
    }

    @Test
    public void sonderUneExecutionTermineeLitReady() throws Exception {
        // Polling returns the raw status element, not just the word.
        assertEquals("<status>ready</status>", client.pollingReportASynchrone(H, port, U, P, executer("statut").getRequestId(), cookie));
    }

    @Test
    public void lireDetail() throws Exception {
        ReportExecution detail = client.requestingReportASynchroneDetail(H, port, U, P, executer("detail").getRequestId(), cookie);
        assertEquals("ready", detail.getStatus());
        // The report runs to 2 pages here; ignorerLaPagination expects 1 from the same report.
        assertEquals(Integer.valueOf(2), detail.getTotalPages());
        assertEquals("ready", detail.getExports().getExports().get(0).getStatus());
    }

    @Test
    public void ignorerLaPagination() throws Exception {
        // Both overloads set the third flag. Once waited for, each run must report one page
        // instead of the 2 seen in lireDetail.
        for (ReportExecution execution : List.of(client.runningReportASynchrone(H, port, U, P, RAPPORT, "csv", true, false, true, null, params("a")),
                client.runningReportASynchrone(H, port, U, P, RAPPORT, "csv", true, false, true, null, params("b"), cookie))) {
            attendre(execution.getRequestId(), null);
            assertEquals(Integer.valueOf(1), client.requestingReportASynchroneDetail(H, port, U, P, execution.getRequestId(), cookie).getTotalPages());
        }
    }

    @Test
    public void telechargerSortie() throws Exception {
        assertTrue(sortie(executer("sortie"), 0).contains("texte=sortie nombre+1=42"));
    }

    @Test
    public void ajouterUnExport() throws Exception {
        // The added PDF export is appended as index 1 after the CSV one and is polled by its own
        // id until ready.
        ReportExecution execution = client.exportingReportASynchrone(H, port, U, P, executer("export").getRequestId(), "pdf", null, null, cookie);
        Export pdf = execution.getExports().getExports().get(1);
        assertEquals("pdf", pdf.getOutputFormat());
        assertEquals("<status>ready</status>", attendre(execution.getRequestId(), pdf.getId()));
        assertTrue(sortie(execution, 1).startsWith("%PDF"));
    }

    @Test
    public void modifierParametres() throws Exception {
        ReportExecution execution = executer("avant");
        Map<String, Object> params = new HashMap<>();
        params.put("texte", "apres");
        // nombre given as the one-element list [9] shows as nombre+1=10 after the rerun. The
        // request id stays the same, so the test waits on it again.
        params.put("nombre", List.of(9));
        assertEquals(execution.getRequestId(), client.modifyingReportParameter(H, port, U, P, execution.getRequestId(), params, cookie).getRequestId());
        attendre(execution.getRequestId(), null);
        assertTrue(sortie(execution, 0).contains("texte=apres nombre+1=10"));
    }

    @Test
    public void annuler() throws Exception {
        String id = lancer("annulee").getRequestId();
        // Both cancel calls answer Ok on the same run, and polling then reads cancelled. An
        // unknown id gives a No Content text rather than an exception.
        assertEquals("Ok", client.terminateRenningReport(H, port, U, P, id));
        assertEquals("Ok", client.stoppingReportParameter(H, port, U, P, id, cookie));
        assertEquals("<status>cancelled</status>", client.pollingReportASynchrone(H, port, U, P, id, cookie));
        assertTrue(client.terminateRenningReport(H, port, U, P, "inconnue").startsWith("No Content"));
    }

    @Test
    public void trouverParChemin() throws Exception {
        String id = lancer("chemin").getRequestId();
        // The run is looked up right after starting, without waiting for it to finish.
        assertTrue(ids(client.findingRenningReportByPath(H, port, U, P, RAPPORT)).contains(id));
    }

    @Test
    public void trouverParParametresDeJob() throws Exception {
        // The window opens a second before the launch so the run's start falls inside it. With
        // job-inconnu as the first filter nothing matches, and the result is null rather than an
        // empty list.
        Date avant = new Date(System.currentTimeMillis() - 1000);
        String id = lancer("job").getRequestId();
        assertTrue(ids(client.findingRenningReportByParametres(H, port, U, P, null, null, avant, new Date())).contains(id));
        assertNull(client.findingRenningReportByParametres(H, port, U, P, "job-inconnu", null, null, null));
    }

    @Test
    public void trouverParFiltres() throws Exception {
        String id = lancer("filtres").getRequestId();
        assertTrue(ids(client.findingRunningReports(H, port, U, P, RAPPORT, null, null, U, null, null, cookie)).contains(id));
        // A user with no runs likewise gives null rather than an empty list.
        assertNull(client.findingRunningReports(H, port, U, P, RAPPORT, null, null, "personne", null, null, cookie));
    }
}

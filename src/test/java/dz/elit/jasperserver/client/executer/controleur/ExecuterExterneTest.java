/*
 * Runs ExecuterExterne's synchronous and asynchronous report calls against a StandIn server,
 * checking CSV output that is either written to a temporary folder or returned as a stream. Before
 * any test, demarrer seeds a PostgreSQL table and uploads three reports; the ByPatchDataSource
 * calls read that table through a data source URI, while the others only echo their parameters.
 * All tests share the server, so any setting a test changes must be restored before it ends.
 */
package dz.elit.jasperserver.client.executer.controleur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dz.elit.jasperserver.client.ressource.controleur.ResourceClient;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandIn;

public class ExecuterExterneTest {

    private static final String H = "127.0.0.1", U = "jasperadmin", P = "secret", BD = "/datasources/postgres";
    private static final String RAPPORT = "/reports/externe", PATCHE = "/reports/externeBd";
    private static final List<String> LIGNES = List.of("Tlemcen-Ouest", "Annaba-Sud");
    private static StandIn serveur;
    private static int port;
    private final ExecuterExterne executer = new ExecuterExterne();

    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();

    @BeforeClass
    public static void demarrer() throws Exception {
        // Rows are upserted, so a rerun keeps ids 0 and 1 with these labels instead of failing on
        // the primary key; other rows stay in place, which is why the checks only test that the
        // labels are present.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/backend_test", "backend", "backend")) {
            c.prepareStatement("create table if not exists rapport_test (id int primary key, label text)").execute();
            try (PreparedStatement ps = c.prepareStatement("insert into rapport_test values (?, ?) on conflict (id) do update set label = excluded.label")) {
                for (int i = 0; i < LIGNES.size(); i++) {
                    ps.setInt(1, i);
                    ps.setString(2, LIGNES.get(i));
                    ps.executeUpdate();
                }
            }
        }
        serveur = StandIn.start(H, 0, P);
        port = serveur.port();
        ResourceClient ressources = new ResourceClient();
        // Both externe and externeBd come from rapport-parametres.jrxml, and echec comes from
        // rapport-echec.jrxml; report URIs used below, such as /reports/externe, point at these
        // uploads.
        for (String[] rapport : new String[][] {{"externe", "parametres"}, {"externeBd", "parametres"}, {"echec", "echec"}}) {
            ressources.uplaodReportJrxml(H, port, U, P, "", rapport[0],
                    new File(ExecuterExterneTest.class.getResource("/rapport-" + rapport[1] + ".jrxml").toURI()));
        }
    }

    @AfterClass
    public static void arreter() throws Exception {
        serveur.shutdown();
    }

    private static String lire(InputStream in) throws Exception {
        // The try closes the stream even when reading fails, so each returned stream is read only
        // once.
        try (in) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns its input so a caller can chain a further contains check, as the patch test does.
     */
    private static String lignes(String csv) {
        LIGNES.forEach(ligne -> assertTrue(csv, csv.contains(ligne)));
        return csv;
    }

    private String sortie() {
        // A trailing slash is added so the file name is joined inside the temporary folder, giving
        // for instance patch.csv.
        return dossier.getRoot().getPath() + "/";
    }

    @Test
    public void asynchroneVersFichier() throws Exception {
        String message = executer.executerReportASynchrone(H, port, U, P, RAPPORT, sortie(), "async", "csv", Map.of("texte", "fichier"));
        // On success the message starts with Execution, and exactly one file is then in the
        // otherwise empty folder.
        assertTrue(message, message.startsWith("Execution "));
        File[] fichiers = dossier.getRoot().listFiles();
        assertEquals(1, fichiers.length);
        assertTrue(Files.readString(fichiers[0].toPath()).contains("texte=fichier"));
    }

    @Test
    public void asynchroneVersFichierApresPatch() throws Exception {
        executer.executerReportASynchroneByPatchDataSource(H, port, U, P, PATCHE, BD, sortie(), "patch", "csv", Map.of("texte", "bd"));
        assertTrue(lignes(Files.readString(dossier.getRoot().toPath().resolve("patch.csv"))).contains("texte=bd"));
    }

    @Test
    public void asynchroneEncoreEnFileAuPremierSondage() throws Exception {
        // A delay of 2500 keeps the execution queued at the first poll; finally restores 0 so the
        // other tests on the shared server are not slowed.
        serveur.queueDelay = 2500;
        try {
            executer.executerReportASynchroneByPatchDataSource(H, port, U, P, PATCHE, BD, sortie(), "file", "csv", Map.of());
        } finally {
            serveur.queueDelay = 0;
        }
        lignes(Files.readString(dossier.getRoot().toPath().resolve("file.csv")));
    }

    @Test
    public void telechargerAsynchrone() throws Exception {
        assertTrue(lire(executer.telechargerReportASynchrone(H, port, U, P, RAPPORT, "csv", Map.of("texte", "flux"))).contains("texte=flux"));
    }

    @Test
    public void telechargerAsynchroneApresPatch() throws Exception {
        lignes(lire(executer.telechargerReportASynchroneByPatchDataSource(H, port, U, P, PATCHE, BD, "csv", Map.of())));
    }

    @Test
    public void synchrone() throws Exception {
        // The report computes nombre plus one, so the parameter 1 yields nombre+1=2.
        assertTrue(lire(executer.executerReportSynchrone(H, port, U, P, RAPPORT, "csv", Map.of("nombre", 1))).contains("nombre+1=2"));
    }

    @Test
    public void synchroneApresPatch() throws Exception {
        lignes(lire(executer.executerReportSynchroneByPatchDataSource(H, port, U, P, PATCHE, BD, "csv", Map.of())));
    }

    @Test
    public void parametreDateAuFormatCourtEtEchecDuRemplissage() throws Exception {
        Date date = new Date();
        // A Date parameter is expected in the form yyyy-MM-dd-kk-mm, where kk counts hours from 1
        // to 24, so midnight shows as 24.
        String attendu = "texte=" + new SimpleDateFormat("yyyy-MM-dd-kk-mm").format(date);
        assertTrue(lire(executer.executerReportSynchrone(H, port, U, P, RAPPORT, "csv", Map.of("texte", date))).contains(attendu));
        // A failing report does not throw: the asynchronous call returns an error text that ends
        // with the failed status element.
        assertEquals("Erreur.......<status>failed</status>",
                executer.executerReportASynchrone(H, port, U, P, "/reports/echec", sortie(), "echec", "csv", Map.of()));
    }
}

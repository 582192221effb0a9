/*
 * Drives ExportClient and ImportClient against one StandIn server shared by the class. It checks
 * what an export zip holds, the id-based state, fetch and cancel calls, and how the import flags
 * decide whether existing folders and users are kept or replaced. Export streams are read into
 * name-to-bytes maps by entries, and import inputs are written by zip into the per-test temporary
 * folder. Because the server is shared, the delete-and-import test puts the vehicule folder it
 * deletes back through its own import.
 */
package dz.elit.jasperserver.client.exportimport.conrtoleur;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.*;

import dz.elit.jasperserver.client.adminidtration.conrtoleur.AdministrationClient;
import dz.elit.jasperserver.client.administration.entity.User;
import dz.elit.jasperserver.client.commun.InitService;
import dz.elit.jasperserver.client.exportimport.entity.State;
import dz.elit.jasperserver.client.ressource.controleur.ResourceClient;
import dz.elit.jasperserver.client.ressource.entity.ResourceLookUp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import standin.StandIn;

public class ExportImportTest {

    static final String H = "127.0.0.1", U = "jasperadmin", P = "secret";
    static final String VEH = "/reports/gparc/reporting/source/vehicule";
    static final List<String> NONE = Collections.emptyList();
    /**
     * The server is started before the first test and shut down after the last. port holds the
     * port the server actually bound, since 0 is asked for and no fixed port is needed.
     */
    static StandIn server;
    static int port;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ExportClient export = new ExportClient();
    private final ImportClient imp = new ImportClient();
    private final ResourceClient resources = new ResourceClient();
    private final AdministrationClient admin = new AdministrationClient();

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start(H, 0, P);
        port = server.port();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void exportZipsTheUrisAndUsersAskedOrEverything() throws Exception {
        // Asking for the admin role, the admin user and the vehicule folder must give the folder
        // descriptor, each child's descriptor with its .data jrxml, and the user descriptor
        // listing the role. Nothing outside the folder, such as resources/datasources.xml, may
        // appear.
        Map<String, byte[]> zip = entries(export.exportServerState(H, port, U, P, Arrays.asList("ROLE_ADMINISTRATOR"),
                Arrays.asList(U), Arrays.asList(VEH), NONE, NONE, NONE));
        assertTrue(zip.containsKey("resources" + VEH + ".xml"));
        assertTrue(zip.containsKey("resources" + VEH + "/disponibilteVehicule.xml"));
        assertTrue(new String(zip.get("resources" + VEH + "/disponibilteVehicule.data"), StandardCharsets.UTF_8).contains("<jasperReport"));
        assertFalse(zip.containsKey("resources/datasources.xml"));
        assertTrue(new String(zip.get("users/jasperadmin.xml"), StandardCharsets.UTF_8).contains("ROLE_ADMINISTRATOR"));

        // With no uris or users but the everything parameter, the zip covers the whole repository
        // and all users.
        zip = entries(export.exportServerState(H, port, U, P, NONE, NONE, NONE, NONE, NONE, Arrays.asList("everything")));
        assertTrue(zip.containsKey("resources/datasources.xml") && zip.containsKey("users/jasperadmin.xml"));
    }

    @Test
    public void exportStateFileAndCancel() throws Exception {
        // The export is started through the raw adapter so the test holds its id; state already
        // reads finished, so no polling is needed.
        String id = exportId("{\"uris\":[\"/datasources\"]}");
        State state = export.checkingExportState(H, port, U, P, id, null);
        assertEquals(id, state.getId());
        assertEquals("finished", state.getPhase());
        assertTrue(entries(export.fetckingExportState(H, port, U, P, id, "document.zip", null))
                .containsKey("resources/datasources.xml"));

        // After cancelling, state, fetch and a second cancel for the same id each fail, and status
        // reads each failure as 404.
        assertEquals("No Content – The specified export operation was cancelled.",
                export.cancelingExportState(H, port, U, P, id, null));
        assertEquals(404, status(() -> export.checkingExportState(H, port, U, P, id, null)));
        assertEquals(404, status(() -> export.fetckingExportState(H, port, U, P, id, "document.zip", null)));
        assertEquals(404, status(() -> export.cancelingExportState(H, port, U, P, id, null)));
    }

    @Test
    public void importAddsNewOnesAndKeepsOrReplacesExistingOnes() throws Exception {
        // The first import creates /imported labelled Old and user bob named Bob. The id it
        // returns also answers checkingImportState, while an id never issued gives 404.
        State state = imp.importServerState(H, port, U, P, false, null, zip("/imported", "Old", "bob", "Bob"));
        assertEquals("finished", state.getPhase());
        assertEquals("finished", imp.checkingImportState(H, port, U, P, state.getId(), null).getPhase());
        assertEquals(404, status(() -> imp.checkingImportState(H, port, U, P, "unknown", null)));

        // Traced as label|fullName: with the first flag false both are kept (Old|Bob); true, true
        // replaces only the folder (New|Bob); true, false replaces both (New|Robert). Every call
        // imports the same zip, so only the flags change the result.
        imp.importServerState(H, port, U, P, false, null, zip("/imported", "New", "bob", "Robert"));
        assertEquals("Old|Bob", label("/imported") + "|" + fullName("bob"));
        imp.importServerState(H, port, U, P, true, true, zip("/imported", "New", "bob", "Robert"));
        assertEquals("New|Bob", label("/imported") + "|" + fullName("bob"));
        imp.importServerState(H, port, U, P, true, false, zip("/imported", "New", "bob", "Robert"));
        assertEquals("New|Robert", label("/imported") + "|" + fullName("bob"));
    }

    @Test
    public void exportedFolderComesBackAfterDeleteAndImport() throws Exception {
        // The export is written to a file because importServerState takes a File. REPLACE_EXISTING
        // is needed since newFile has already created the file empty.
        File zip = tmp.newFile("vehicule.zip");
        Files.copy(export.exportServerState(H, port, U, P, NONE, NONE, Arrays.asList(VEH), NONE, NONE, NONE),
                zip.toPath(), REPLACE_EXISTING);
        // The folder is deleted and checked gone first, so finding it again can only come from
        // importing the zip.
        assertEquals("Delete successful...", resources.deleteFile(H, port, U, P, VEH));
        assertFalse(resources.verifierExisteDossier(H, port, U, P, VEH));

        assertEquals("finished", imp.importServerState(H, port, U, P, false, null, zip).getPhase());
        assertTrue(resources.verifierExisteDossier(H, port, U, P, VEH));
        assertTrue(resources.viewResourceDetail(H, port, U, P, VEH + "/disponibilteVehicule")
                .contains("<label>disponibilteVehicule</label>"));
    }

    /**
     * Posts the JSON body through InitService's retrofit adapter and unmarshals the XML state
     * reply with JAXB, keeping only the id.
     */
    private String exportId(String json) throws Exception {
        InputStream in = InitService.initAdapter(H, port)
                .exportState(U, P, new TypedByteArray("application/json", json.getBytes(StandardCharsets.UTF_8)))
                .getBody().in();
        return JAXB.unmarshal(in, State.class).getId();
    }

    /**
     * Writes a two-entry import zip: resources<folder>.xml with uri and label, and
     * users/<user>.xml with full name, password, enabled flag and ROLE_USER. For example,
     * (/imported, Old, bob, Bob) gives resources/imported.xml and users/bob.xml. Values go into
     * the XML unescaped, so they must hold no markup characters.
     */
    private File zip(String folder, String label, String user, String fullName) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("resources" + folder + ".xml"));
            z.write(("<folder><uri>" + folder + "</uri><label>" + label + "</label></folder>").getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("users/" + user + ".xml"));
            z.write(("<user><username>" + user + "</username><fullName>" + fullName + "</fullName><password>pw</password>"
                    + "<enabled>true</enabled><roles><role>ROLE_USER</role></roles></user>").getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /**
     * Maps each entry name to its bytes, keeping the last one if a name repeats. The stream is
     * closed before returning.
     */
    private static Map<String, byte[]> entries(InputStream in) throws Exception {
        Map<String, byte[]> map = new HashMap<>();
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                map.put(e.getName(), z.readAllBytes());
            }
        }
        return map;
    }

    private String label(String uri) throws Exception {
        return resources.getResourcesByUriDossier(H, port, U, P, "/").getResourceLookUp().stream()
                .filter(r -> r.getUri().equals(uri)).map(ResourceLookUp::getLabel).findFirst().orElse(null);
    }

    private String fullName(String name) throws Exception {
        return admin.getUsers(H, port, U, P).getUsers().stream()
                .filter(u -> name.equals(u.getUsername())).map(User::getFullName).findFirst().orElse(null);
    }

    /**
     * Returns 200 whenever the call returns normally, without reading a status. Otherwise it
     * returns the status of the RetrofitError's response; other exceptions propagate.
     */
    private static int status(Callable<?> call) throws Exception {
        try {
            call.call();
            return 200;
        } catch (RetrofitError e) {
            return e.getResponse().getStatus();
        }
    }
}

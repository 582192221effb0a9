/*
 * Checks ResourceClient's listing, search, descriptor views, folder creation, copy, move, upload
 * and delete against one StandIn server shared by the class. Its repository already holds the
 * vehicule report folder and the postgres and jndi data sources. Client results are compared by
 * uri through uris, while type reads the server's repo map directly to see what a call really
 * stored. Every access to that map holds its lock, as the server's own handlers do.
 */
package dz.elit.jasperserver.client.ressource.controleur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dz.elit.jasperserver.client.enumeration.EnumParametre;
import dz.elit.jasperserver.client.ressource.entity.ResourceLookUp;
import dz.elit.jasperserver.client.ressource.entity.Resources;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

public class ResourceClientTest {

    static final String HOST = "127.0.0.1", ADMIN = "jasperadmin", PASSWORD = "secret";
    static final String VEHICULE = "/reports/gparc/reporting/source/vehicule";
    static StandIn server;
    static int port;
    final ResourceClient client = new ResourceClient();

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start(HOST, 0, PASSWORD);
        port = server.port();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    static List<String> uris(Resources resources) {
        return resources.getResourceLookUp().stream().map(ResourceLookUp::getUri).collect(Collectors.toList());
    }

    /**
     * Null when nothing is stored at uri, otherwise the stored resource's type string.
     */
    String type(String uri) {
        synchronized (server.repo) {
            return server.repo.containsKey(uri) ? server.repo.get(uri).type : null;
        }
    }

    @Test
    public void listAllResourcesAndWithDetails() throws Exception {
        Resources all = client.getResources(HOST, port, ADMIN, PASSWORD);
        ResourceLookUp report = all.getResourceLookUp().stream()
                .filter(r -> r.getUri().equals(VEHICULE + "/disponibilteVehicule")).findFirst().get();
        assertEquals("reportUnit", report.getResourceType());
        assertTrue(uris(all).contains("/datasources/postgres"));
        // An empty parameter map gives the same uris, in the same order, as the plain listing.
        assertEquals(uris(all), uris(client.viewResourcesDetail(HOST, port, ADMIN, PASSWORD, new HashMap<>())));
    }

    @Test
    public void listFoldersAndTheFoldersUnderAUri() throws Exception {
        Resources folders = client.getResourcesDossier(HOST, port, ADMIN, PASSWORD);
        assertTrue(folders.getResourceLookUp().stream().allMatch(r -> r.getResourceType().equals("folder")));
        assertTrue(uris(folders).contains(VEHICULE));
        // Only folders strictly below the uri are listed, recursively and in this order: the child
        // source, then the grandchild vehicule.
        assertEquals(List.of("/reports/gparc/reporting/source", VEHICULE),
                uris(client.getResourcesByUriDossier(HOST, port, ADMIN, PASSWORD, "/reports/gparc/reporting")));
    }

    @Test
    public void searchWithParametres() throws Exception {
        Map<String, String> parametres = new HashMap<>();
        // Keys are EnumParametre's toString values; the text, folder and type filters combine to
        // find the report.
        parametres.put(EnumParametre.Q.toString(), "disponibilte");
        parametres.put(EnumParametre.FOLDER_URI.toString(), "/reports");
        parametres.put(EnumParametre.TYPE.toString(), "reportUnit");
        String body = IOUtils.toString(client.getResourceByParametre(HOST, port, ADMIN, PASSWORD, parametres).getBody().in(), "UTF-8");
        assertTrue(body, body.contains("<uri>" + VEHICULE + "/disponibilteVehicule</uri>"));

        parametres.clear();
        parametres.put(EnumParametre.FOLDER_URI.toString(), "/reports/gparc/reporting");
        // With recursive false only direct children come back, so vehicule, a grandchild, is
        // absent.
        parametres.put(EnumParametre.RECURSIVE.toString(), "false");
        body = IOUtils.toString(client.getResourceByParametre(HOST, port, ADMIN, PASSWORD, parametres).getBody().in(), "UTF-8");
        assertTrue(body, body.contains("<uri>/reports/gparc/reporting/source</uri>") && !body.contains(VEHICULE));
    }

    @Test
    public void viewDescriptors() throws Exception {
        // A folder's detail is entity toString text starting with Folder{, and data sources show
        // their connection fields.
        assertTrue(client.viewResourceDetail(HOST, port, ADMIN, PASSWORD, VEHICULE).startsWith("Folder{"));
        assertTrue(client.viewResourceDetail(HOST, port, ADMIN, PASSWORD, "/datasources/postgres")
                .contains("connectionUrl=jdbc:postgresql://127.0.0.1:5432/backend_test"));
        assertTrue(client.viewResourceDetail(HOST, port, ADMIN, PASSWORD, "/datasources/jndi").contains("uri=/datasources/jndi, jndiName=jdbc/backend"));

        // a file whose detail comes back as a file descriptor, typed application/repository.file+xml
        StandIn.Res file = new StandIn.Res();
        file.uri = "/reports/descripteur";
        file.type = "file";
        file.label = "descripteur";
        file.fields.put("mediaType", "application/repository.file+xml");
        // The stored data is itself a file descriptor, so the detail shows the inner uri and type
        // parsed from it, not the outer /reports/descripteur.
        file.data = "<file><uri>/reports/bilan</uri><label>bilan</label><type>pdf</type></file>".getBytes(StandardCharsets.UTF_8);
        synchronized (server.repo) {
            server.repo.put(file.uri, file);
        }
        assertTrue(client.viewResourceDetail(HOST, port, ADMIN, PASSWORD, file.uri).contains("uri=/reports/bilan, type=pdf"));
    }

    @Test
    public void folderExistsAndCreateFolder() throws Exception {
        assertTrue(client.verifierExisteDossier(HOST, port, ADMIN, PASSWORD, VEHICULE));
        // A missing path and a data source path both give false, so only a folder counts.
        assertFalse(client.verifierExisteDossier(HOST, port, ADMIN, PASSWORD, "/reports/nouveau"));
        assertFalse(client.verifierExisteDossier(HOST, port, ADMIN, PASSWORD, "/datasources/postgres"));
        // createDossier answers with fixed texts: Créer when the folder is made, and the exists
        // text when a folder of that name is already there.
        assertEquals("Créer", client.createDossier(HOST, port, ADMIN, PASSWORD, "/reports", "nouveau", "un dossier"));
        assertEquals("folder", type("/reports/nouveau"));
        assertEquals("Le dossier exsite déja.", client.createDossier(HOST, port, ADMIN, PASSWORD, "/reports", "nouveau", "x"));
    }

    @Test
    public void copyIntoAMissingThenAnExistingFolder() throws Exception {
        // The destination comes first and the source second. Copying into the missing /copies
        // creates it and answers Créer et copier, and vehicule arrives with its children while
        // also staying at its old path. The next copy into the now existing /copies answers just
        // Copier.
        assertEquals("Créer et copier", client.copyingResources(HOST, port, ADMIN, PASSWORD, "/copies", VEHICULE));
        assertEquals("reportUnit", type("/copies/vehicule/disponibilteVehicule"));
        assertEquals("Copier", client.copyingResources(HOST, port, ADMIN, PASSWORD, "/copies", "/datasources/jndi"));
        assertEquals("jndiJdbcDataSource", type("/copies/jndi"));
        assertEquals("folder", type(VEHICULE));
    }

    @Test
    public void move() throws Exception {
        client.createDossier(HOST, port, ADMIN, PASSWORD, "/reports", "partant", null);
        // Same argument order as copying: /reports/partant ends up under /datasources and nothing
        // remains at its old path, though the reply is the Copier text.
        assertEquals("Copier", client.movingResources(HOST, port, ADMIN, PASSWORD, "/datasources", "/reports/partant"));
        assertEquals("folder", type("/datasources/partant"));
        assertEquals(null, type("/reports/partant"));
    }

    @Test
    public void uploadAFileAndReadItsText() throws Exception {
        File file = File.createTempFile("notes", ".txt");
        Files.writeString(file.toPath(), "du texte");
        // The success texts end with a space, which the equality checks rely on. A text upload's
        // detail is its raw content.
        assertEquals("Upload file successful ", client.uploadingFile(HOST, port, ADMIN, PASSWORD, "/reports", file, "notes"));
        assertEquals("du texte", client.viewResourceDetail(HOST, port, ADMIN, PASSWORD, "/reports/notes"));
        File jrxml = File.createTempFile("modele", ".jrxml");
        // An empty .jrxml is accepted by uploadingFile too.
        assertEquals("Upload file successful ", client.uploadingFile(HOST, port, ADMIN, PASSWORD, "/reports", jrxml, "modele"));
    }

    @Test
    public void uploadAJrxmlAsAReportUnit() throws Exception {
        // The path is relative to the working directory, so the test needs to run from the project
        // root.
        File jrxml = new File("stubs/seed/resources" + VEHICULE + "/disponibilteVehicule.data");
        // The folder is placed under /reports, so /gparc gives /reports/gparc/charge; without the
        // leading slash, the URI syntax text comes back.
        assertEquals("Upload Jrxml successful ", client.uplaodReportJrxml(HOST, port, ADMIN, PASSWORD, "/gparc", "charge", jrxml));
        assertEquals("reportUnit", type("/reports/gparc/charge"));
        assertEquals("Erreur dans la syntaxe URI ", client.uplaodReportJrxml(HOST, port, ADMIN, PASSWORD, "gparc", "charge", jrxml));
    }

    @Test
    public void delete() throws Exception {
        client.createDossier(HOST, port, ADMIN, PASSWORD, "/reports", "jetable", null);
        // Deleting the folder just created leaves nothing stored at its path.
        assertEquals("Delete successful...", client.deleteFile(HOST, port, ADMIN, PASSWORD, "/reports/jetable"));
        assertEquals(null, type("/reports/jetable"));
    }
}

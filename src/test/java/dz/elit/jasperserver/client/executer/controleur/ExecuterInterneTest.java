/*
 * Runs ExecuterInterne against a local PostgreSQL database through both its property and JNDI
 * constructors, and against an in-memory JRDataSource, checking that CSV output holds the expected
 * labels and that each export format starts with its file signature. preparerTable resets the
 * table once for the class, so every test reads the same three rows.
 */
package dz.elit.jasperserver.client.executer.controleur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import dz.elit.jasperserver.client.enumeration.EnumDocType;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class ExecuterInterneTest {

	private static final String JRXML = "/etiquettes.jrxml";
	private static final List<String> LABELS = Arrays.asList("Alger-Centre", "Oran-Est", "Constantine-Nord");

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private final ExecuterInterne parPropriete = new ExecuterInterne("127.0.0.1", 5432, "backend_test", "backend",
			"backend");

	@BeforeClass
	public static void preparerTable() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/backend_test", "backend",
				"backend")) {
			c.prepareStatement("create table if not exists executer_interne_test (id int primary key, label text)")
					.execute();
			// Deleting first leaves exactly the three labels, so reruns don't collide on the
			// primary key.
			c.prepareStatement("delete from executer_interne_test").execute();
			try (PreparedStatement ps = c.prepareStatement("insert into executer_interne_test values (?, ?)")) {
				for (int i = 0; i < LABELS.size(); i++) {
					ps.setInt(1, i);
					ps.setString(2, LABELS.get(i));
					ps.executeUpdate();
				}
			}
		}
	}

	/**
	 * Returns a fresh stream on each call, since compiling consumes it.
	 */
	private static InputStream jrxml() {
		return ExecuterInterneTest.class.getResourceAsStream(JRXML);
	}

	/**
	 * Checks presence only, not order or count.
	 */
	private static void contientLignes(String texte, List<String> attendues) {
		for (String ligne : attendues)
			assertTrue(texte, texte.contains(ligne));
	}

	@Test
	public void executerEnLocalEcritLeFichier() throws Exception {
		// The String overload of executerRaportLocalByConnexion needs a file path, taken here from
		// the classpath resource; the output folder gets a trailing slash because the file name is
		// appended to it.
		String chemin = ExecuterInterneTest.class.getResource(JRXML).getPath();
		String sortie = dossier.getRoot().getPath() + "/";
		parPropriete.executerRaportLocalByConnexion(chemin, null, EnumDocType.csv, sortie, "etiquettes");
		contientLignes(Files.readString(Path.of(sortie + "etiquettes.csv")), LABELS);
	}

	@Test
	public void telechargerParConnexionDonneLesLignes() throws Exception {
		byte[] csv = parPropriete.telechargerRaportByConnexion(jrxml(), null, EnumDocType.csv);
		contientLignes(new String(csv, StandardCharsets.UTF_8), LABELS);
	}

	@Test
	public void telechargerParJndiDonneLesLignes() throws Exception {
		// The JNDI name sends the call through the data-source branch instead of the host and
		// port.
		byte[] csv = new ExecuterInterne("jdbc/backend").telechargerRaportByConnexion(jrxml(), null, EnumDocType.csv);
		contientLignes(new String(csv, StandardCharsets.UTF_8), LABELS);
	}

	@Test
	public void telechargerParJRDataSourceDonneSesValeurs() throws Exception {
		// JRMapCollectionDataSource matches each map key to a report field, so these two labels
		// stand in place of the database rows.
		List<Map<String, ?>> lignes = Arrays.asList(Map.of("label", "Tlemcen-Sud"), Map.of("label", "Annaba-Port"));
		byte[] csv = parPropriete.telechargerRaportByJRDataSource(jrxml(), null, EnumDocType.csv,
				new JRMapCollectionDataSource(lignes));
		contientLignes(new String(csv, StandardCharsets.UTF_8), Arrays.asList("Tlemcen-Sud", "Annaba-Port"));
	}

	@Test
	public void chaqueFormatDonneSonType() throws Exception {
		// The OOXML and ODF formats are ZIP archives, so they share this two-byte prefix; the csv
		// is expected to begin with the first label, with no header row.
		byte[] zip = { 'P', 'K' };
		Map<EnumDocType, byte[]> entetes = Map.of(EnumDocType.pdf, "%PDF".getBytes(),
				EnumDocType.png, new byte[] { (byte) 0x89, 'P', 'N', 'G' }, EnumDocType.docx, zip,
				EnumDocType.odt, zip, EnumDocType.xlsx, zip, EnumDocType.pptx, zip,
				EnumDocType.rtf, "{\\rtf".getBytes(),
				EnumDocType.xls, new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 },
				EnumDocType.csv, LABELS.get(0).getBytes());
		for (EnumDocType type : EnumDocType.values()) {
			byte[] sortie = parPropriete.telechargerRaportByConnexion(jrxml(), null, type);
			byte[] attendu = entetes.get(type);
			// Arrays.copyOf pads a shorter output with zero bytes, so too little output fails the
			// comparison instead of throwing; the type name labels any failure.
			assertArrayEquals(type.name(), attendu, Arrays.copyOf(sortie, attendu.length));
		}
	}
}

/*
 * Runs one report synchronously through ExecuterExterne with three fixed parameters, saves the
 * returned stream as disponibilteVehicule.pdf in the working directory and prints that file's
 * absolute path.
 */
package dz.elit.jasperserver.client.main;

import dz.elit.jasperserver.client.executer.controleur.ExecuterExterne;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;

import net.sf.jasperreports.engine.JRException;

import org.apache.commons.io.IOUtils;

public class NewMain {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws NamingException, SQLException, ClassNotFoundException, JRException, IOException, Exception {
        ExecuterExterne ee = new ExecuterExterne();
        Map m = new HashMap();
        // Each value keeps its single quotes inside the string itself.
        m.put("numCtr","'all'");
        m.put("dateDebut","'01-01-2017'");
        m.put("dateFin","'01-03-2018'");
      // The host comes from the jasperserver.host system property when it is set; the port and the
      // output format are fixed.
      InputStream report = ee.executerReportSynchrone(System.getProperty("jasperserver.host", "10.6.97.214"), 8080, "jasperadmin", "PASSWORD_PLACEHOLDER", "/reports/gparc/reporting/source/vehicule/disponibilteVehicule", "pdf", m);
      File file = new File("disponibilteVehicule.pdf");
      try (OutputStream out = new FileOutputStream(file)) {
          // IOUtils.copy reads the report stream to its end, and try-with-resources then closes
          // the file.
          IOUtils.copy(report, out);
      }
      System.out.println("Rapport : " + file.getAbsolutePath());
    }

}

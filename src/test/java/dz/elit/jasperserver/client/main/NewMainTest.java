/*
 * Runs NewMain.main against a StandIn server on fixed port 8080, with jasperserver.host set to it.
 * It then checks the first page of the PDF written to the working directory for the values 'all',
 * '01-01-2017' and '01-03-2018'.
 */
package dz.elit.jasperserver.client.main;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;

import standin.StandIn;

public class NewMainTest {

    @Test
    public void runsTheSeededReportAndKeepsThePdf() throws Exception {
        StandIn server = StandIn.start("127.0.0.1", 8080, "PASSWORD_PLACEHOLDER");
        System.setProperty("jasperserver.host", "127.0.0.1");
        try {
            NewMain.main(new String[0]);
        } finally {
            System.clearProperty("jasperserver.host");
            server.shutdown();
        }
        String text = new PdfTextExtractor(new PdfReader("disponibilteVehicule.pdf")).getTextFromPage(1);
        assertTrue(text, text.contains("'all'") && text.contains("'01-01-2017'") && text.contains("'01-03-2018'"));
    }
}

/*
 * Binds one export entry of a report execution through JAXB field access. The id, status and
 * format are read back from the XML, while outputFormat, pages and attachmentsPrefix can be set
 * before the object is marshalled.
 */
package dz.elit.jasperserver.client.report.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Un export d'une exécution de rapport, lié à l'élément XML "export".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "export")
public class Export {

    private String id;
    private String status;
    private String outputFormat;
    private String pages;
    private String attachmentsPrefix;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setAttachmentsPrefix(String attachmentsPrefix) {
        this.attachmentsPrefix = attachmentsPrefix;
    }
}

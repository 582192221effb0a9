/*
 * Builds a report execution request for JAXB to marshal: every field has a setter and none has a
 * getter. Field names become child element names through field access, and parameters nests the
 * report parameters as reportParameter elements.
 */
package dz.elit.jasperserver.client.report.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * La demande d'exécution asynchrone d'un rapport, liée à l'élément XML "reportExecutionRequest".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "reportExecutionRequest")
public class ReportExecutionRequest {

    private String reportUnitUri;
    /**
     * Boolean wrappers let a caller leave a flag unset; a null field is left out of the marshalled
     * XML rather than written as false.
     */
    private Boolean async;
    private Boolean freshData;
    private Boolean saveDataSnapshot;
    private String outputFormat;
    private Boolean interactive;
    private Boolean ignorePagination;
    private String pages;
    private Parameters parameters;

    public void setReportUnitUri(String reportUnitUri) {
        this.reportUnitUri = reportUnitUri;
    }

    public void setAsync(Boolean async) {
        this.async = async;
    }

    public void setFreshData(Boolean freshData) {
        this.freshData = freshData;
    }

    public void setSaveDataSnapshot(Boolean saveDataSnapshot) {
        this.saveDataSnapshot = saveDataSnapshot;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setInteractive(Boolean interactive) {
        this.interactive = interactive;
    }

    public void setIgnorePagination(Boolean ignorePagination) {
        this.ignorePagination = ignorePagination;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }
}

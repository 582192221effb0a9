/*
 * Reads a report execution document, its request id, status, page counts and exports, through JAXB
 * field access, and carries the session cookie alongside.
 */
package dz.elit.jasperserver.client.report.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Une exécution de rapport, liée à l'élément XML "reportExecution". Le cookie de session n'est pas
 * lié au XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "reportExecution")
public class ReportExecution {

    private String requestId;
    private String reportURI;
    private String status;
    /**
     * currentPage is filled from the XML but has no getter; totalPages is null when its element is
     * absent, so unboxing it needs a check first.
     */
    private Integer currentPage;
    private Integer totalPages;
    private Exports exports;
    @XmlTransient
    private String cookie;

    public String getRequestId() {
        return requestId;
    }

    public String getReportURI() {
        return reportURI;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public Exports getExports() {
        return exports;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}

/*
 * Reads a list of report executions, one ReportExecution per reportExecution child; the list has
 * no initializer, so it stays null when none are listed.
 */
package dz.elit.jasperserver.client.report.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "reportExecutions")
public class ReportExecutions {

    @XmlElement(name = "reportExecution")
    private List<ReportExecution> reportExecutions;

    public List<ReportExecution> getReportExecutions() {
        return reportExecutions;
    }
}

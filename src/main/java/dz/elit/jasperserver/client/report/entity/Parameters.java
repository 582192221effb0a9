/*
 * Wraps the report parameters of ReportExecutionRequest, writing each ReportParameter as a
 * reportParameter element; it is write-only, with no getter.
 */
package dz.elit.jasperserver.client.report.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Parameters {

    @XmlElement(name = "reportParameter")
    private List<ReportParameter> reportParameters;

    public void setReportParameters(List<ReportParameter> reportParameters) {
        this.reportParameters = reportParameters;
    }
}

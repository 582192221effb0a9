/*
 * Holds the export list of a report execution, one Export per export child element; it is nested
 * in ReportExecution and has no root element.
 */
package dz.elit.jasperserver.client.report.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Exports {

    @XmlElement(name = "export")
    private List<Export> exports;

    public List<Export> getExports() {
        return exports;
    }
}

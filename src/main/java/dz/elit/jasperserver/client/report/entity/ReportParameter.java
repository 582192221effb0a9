/*
 * Writes the parameter name as an attribute and, under field access, its value as a value child
 * element.
 */
package dz.elit.jasperserver.client.report.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Un paramètre du rapport : son nom en attribut, sa valeur en texte.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ReportParameter {

    @XmlAttribute
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * String.valueOf turns any object into text: 1 becomes "1", and null becomes the string null.
     */
    public void setValue(Object value) {
        this.value = String.valueOf(value);
    }
}

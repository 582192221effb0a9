/*
 * Holds the list of input control references that a report unit carries. JAXB fills it by field
 * access from an inputControls element, and each repeated inputControlReference child becomes one
 * entry in the list.
 */
package dz.elit.jasperserver.client.report.entity;

import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "inputControls")
public class InputControls {
    
    @XmlElement(name = "inputControlReference")
    private List<InputControlReference> inputControlReference;

    public List<InputControlReference> getInputControlReference() {
        return inputControlReference;
    }

    public void setInputControlReference(List<InputControlReference> inputControlReference) {
        this.inputControlReference = inputControlReference;
    }

    /**
     * Hash and equality depend only on the list, so two instances with equal lists, or both null,
     * are equal and hash alike. List equality compares elements pairwise and in order.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 47 * hash + Objects.hashCode(this.inputControlReference);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InputControls other = (InputControls) obj;
        if (!Objects.equals(this.inputControlReference, other.inputControlReference)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "InputControls{" + "inputControlReference=" + inputControlReference + '}';
    }
    
}

/*
 * JAXB reads an export or import state document into id, phase and message; callers can read the
 * id and the phase, while message has no getter.
 */
package dz.elit.jasperserver.client.exportimport.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * L'état d'un export ou d'un import de jasperserver.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "state")
public class State {

    private String id;
    private String phase;
    private String message;

    public String getId() {
        return id;
    }

    public String getPhase() {
        return phase;
    }
}

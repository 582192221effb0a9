/*
 * Maps a resources root element, through JAXB field access, to a list of ResourceLookUp entries
 * read from repeated resourceLookup elements.
 */
package dz.elit.jasperserver.client.ressource.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "resources")
public class Resources {

    /**
     * If the XML has no resourceLookup elements, the list stays null rather than empty.
     */
    @XmlElement(required = true, name = "resourceLookup")
    protected List<ResourceLookUp> resourceLookUp;

    public List<ResourceLookUp> getResourceLookUp() {
        return resourceLookUp;
    }

    public void setResourceLookUp(List<ResourceLookUp> resourceLookUp) {
        this.resourceLookUp = resourceLookUp;
    }
}

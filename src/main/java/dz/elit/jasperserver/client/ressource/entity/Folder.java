/*
 * Binds a JAXB XML element named folder to a resource that adds no state of its own, so all its
 * data lives in the fields inherited from ResourcePere.
 */
package dz.elit.jasperserver.client.ressource.entity;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "folder")
public class Folder extends ResourcePere {

    /**
     * JAXB needs this no-argument constructor to create instances while unmarshalling.
     */
    public Folder() {
    }

    public Folder(String uri, String label, String description) {
        super(uri, label, description);
    }

    @Override
    public String toString() {
        // Reads each value through the inherited getters, so the text shows whatever the
        // superclass currently holds.
        return "Folder{" +
                "version=" + super.getVersion() +
                ", permissionMask=" + super.getPermissionMask() +
                ", creationDate=" + super.getCreationDate() +
                ", updateDate=" + super.getUpdateDate() +
                ", label=" + super.getLabel() +
                ", description=" + super.getDescription() +
                ", uri=" + super.getUri() +
                '}';
    }
}

/*
 * Binds a repository file descriptor, adding a type to the common fields of ResourcePere; field
 * access comes from that class, since the annotation is inherited.
 */
package dz.elit.jasperserver.client.ressource.entity;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Le descripteur d'un fichier du dépôt, lié à l'élément XML "file".
 */
@XmlRootElement(name = "file")
public class FileResource extends ResourcePere {

    private String type;

    @Override
    public String toString() {
        // The inherited fields are private in ResourcePere, so they are read through its getters.
        return "File{" +
                "version=" + super.getVersion() +
                ", permissionMask=" + super.getPermissionMask() +
                ", creationDate=" + super.getCreationDate() +
                ", updateDate=" + super.getUpdateDate() +
                ", label=" + super.getLabel() +
                ", description=" + super.getDescription() +
                ", uri=" + super.getUri() +
                ", type=" + type +
                '}';
    }
}

/*
 * Base class of the resource descriptors, holding the fields every resource shares and binding
 * them through JAXB field access, which the subclasses inherit.
 */
package dz.elit.jasperserver.client.ressource.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Les champs communs à tous les descripteurs de ressource de jasperserver.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourcePere {

    private String uri;
    private String label;
    private String description;
    /**
     * Plain ints read 0 when their element is absent, unlike the String fields, which stay null.
     */
    private int version;
    private int permissionMask;
    /**
     * Dates are kept as the text received, without parsing.
     */
    private String creationDate;
    private String updateDate;

    /**
     * JAXB uses this no-argument constructor when it creates instances while unmarshalling.
     */
    public ResourcePere() {
    }

    public ResourcePere(String uri, String label, String description) {
        this.uri = uri;
        this.label = label;
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public int getVersion() {
        return version;
    }

    public int getPermissionMask() {
        return permissionMask;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}

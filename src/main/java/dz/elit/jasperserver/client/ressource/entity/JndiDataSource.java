/*
 * Binds a JNDI-based data source resource for JAXB, adding a JNDI name and a timezone to the
 * inherited resource fields and printing all of them in toString.
 */
package dz.elit.jasperserver.client.ressource.entity;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * With no name given, JAXB takes the root element name from the class name, giving jndiDataSource.
 */
@XmlRootElement
public class JndiDataSource extends ResourcePere {

    /**
     * Both fields stay null until set or unmarshalled, and toString then prints them as null.
     */
    private String jndiName;

    private String timezone;

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        return "JndiDataSource{" +
                "version=" + super.getVersion() +
                ", permissionMask=" + super.getPermissionMask() +
                ", creationDate=" + super.getCreationDate() +
                ", updateDate=" + super.getUpdateDate() +
                ", label=" + super.getLabel() +
                ", description=" + super.getDescription() +
                ", uri=" + super.getUri() +
                ", jndiName=" + jndiName +
                ", timezone=" + timezone +
                '}';
    }
}

/*
 * Binds a JDBC data source descriptor, with driver class, credentials, connection URL and time
 * zone on top of the ResourcePere fields, all filled through the field access inherited from that
 * class.
 */
package dz.elit.jasperserver.client.ressource.entity;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Instances are bound to the XML element "jdbcDataSource".
 */
@XmlRootElement
public class JdbcDataSource extends ResourcePere {

    private String driverClass;

    private String username;

    private String password;

    private String connectionUrl;

    private String timezone;

    /**
     * No getters exist for the connection settings, so toString is the only place these fields are
     * read; the parent's private fields come through its getters.
     */
    @Override
    public String toString() {
        return "JdbcDataSource{" +
                "version=" + super.getVersion() +
                ", permissionMask=" + super.getPermissionMask() +
                ", creationDate=" + super.getCreationDate() +
                ", updateDate=" + super.getUpdateDate() +
                ", label=" + super.getLabel() +
                ", description=" + super.getDescription() +
                ", uri=" + super.getUri() +
                ", driverClass=" + driverClass +
                ", username=" + username +
                ", password=" + password +
                ", connectionUrl=" + connectionUrl +
                ", timezone=" + timezone +
                '}';
    }
}

/*
 * JAXB reads the server information document into these fields by their own names, since field
 * access is used; only the version can be read back, through its getter.
 */
package dz.elit.jasperserver.client.administration.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Les informations du serveur jasperserver.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "serverInfo")
public class ServerInfo {

    private String version;
    private String edition;
    private String editionName;
    private String build;
    private String licenseType;
    private String features;
    private String expiration;
    private String dateFormatPattern;
    private String datetimeFormatPattern;

    public String getVersion() {
        return version;
    }
}

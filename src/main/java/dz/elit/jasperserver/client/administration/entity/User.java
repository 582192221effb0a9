/*
 * Maps one user element to and from this object through JAXB field access, so each field matches a
 * child element of the same name and the accessors play no part in binding. Roles nests the list
 * of role names, and getUserXml turns the object back into an XML string.
 */
package dz.elit.jasperserver.client.administration.entity;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Un utilisateur de jasperserver, lié à l'élément XML "user".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "user")
public class User {

    private String username;
    private String fullName;
    private String password;
    /**
     * Wrapper types let a flag be absent: a null field is left out when marshalled, and stays null
     * when the element is missing on read.
     */
    private Boolean enabled;
    private Boolean externallyDefined;
    private Roles roles;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean isExternallyDefined() {
        return externallyDefined;
    }

    public void setExternallyDefined(Boolean externallyDefined) {
        this.externallyDefined = externallyDefined;
    }

    public Roles getRoles() {
        return roles;
    }

    public void setRoles(Roles roles) {
        this.roles = roles;
    }

    //l'utilisateur sérialisé en XML par JAXB
    public String getUserXml() throws JAXBException {
        // Marshals with the default settings, so the text begins with an XML declaration and any
        // field left null is simply absent.
        StringWriter writer = new StringWriter();
        JAXBContext.newInstance(User.class).createMarshaller().marshal(this, writer);
        return writer.toString();
    }
}

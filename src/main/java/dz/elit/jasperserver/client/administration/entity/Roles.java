/*
 * Holds a user's role names for JAXB, nested inside User.
 */
package dz.elit.jasperserver.client.administration.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Les rôles d'un utilisateur, un élément "role" par rôle.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Roles {

    @XmlElement(name = "role")
    private List<String> roles = new ArrayList<>();

    /**
     * Returns the live list, never null, so adding to it changes this object, as the tests do
     * before editUser.
     */
    public List<String> getRoles() {
        return roles;
    }
}

/*
 * Reads a users list document; each user child element becomes one User.
 */
package dz.elit.jasperserver.client.administration.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "users")
public class Users {

    /**
     * Has no initializer, so it stays null when the document holds no user element.
     */
    @XmlElement(name = "user")
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}

/*
 * Same shape as DataSourceReference: JAXB fills a single uri from a child element, and the class
 * is bound only when nested.
 */
package dz.elit.jasperserver.client.report.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * La référence (uri) d'une ressource du rapport.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InputControlReference {

    private String uri;

    public String getUri() {
        return uri;
    }
}

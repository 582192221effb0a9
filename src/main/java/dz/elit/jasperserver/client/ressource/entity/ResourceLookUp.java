/*
 * Adds the resource type to the common resource fields; with no root element, it is bound only
 * when nested.
 */
package dz.elit.jasperserver.client.ressource.entity;

/**
 * Un élément "resourceLookup" de la liste des ressources.
 */
public class ResourceLookUp extends ResourcePere {

    private String resourceType;

    public String getResourceType() {
        return resourceType;
    }
}

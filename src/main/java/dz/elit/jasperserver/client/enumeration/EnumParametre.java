/*
 * Maps each resource query parameter to its wire name; toString returns that name rather than the
 * constant name, so LIMIT prints limit and FOLDER_URI prints folderUri.
 */
package dz.elit.jasperserver.client.enumeration;

/**
 * All available parameters for resources
 */
public enum EnumParametre {

	Q("q"), FOLDER_URI("folderUri"), TYPE("type"), EXCLUDE_FOLDER("excludeFolder"), ACCESS_TYPE("accessType"),OFFSET("offset"), LIMIT(
			"limit"), RECURSIVE("recursive"), SHOW_HIDDEN_ITEMS(
			"showHiddenItems"), FORCE_TOTAL_COUNT("forceTotalCount"), SORT_BY(
			"sortBy"), EXPANDED("expanded"), FORCE_FULL_PAGE("forceFullPage"), INCLUDE(
			"include");
	private String name = "";

	EnumParametre(String name) {
		this.name = name;
	}

	public String toString() {
		return this.name;
	}
}

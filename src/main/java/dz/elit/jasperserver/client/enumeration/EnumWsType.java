/*
 * Lists resource kinds, each paired with the short identifier held in name; toString returns that
 * identifier instead of the constant name, so REPORT_UNIT prints reportUnit and ING prints img.
 */
package dz.elit.jasperserver.client.enumeration;

/**
 * all WS type available
 *
 */
public enum EnumWsType {
//Description of catalog
	AWS("aws"), BEAN("bean"), CONTENT_RESOURCE("contentResource"), DATA_SOURCE(
			"datasource"), DATA_TYPE("dataType"), FOLDER("folder"), FONT("font"), ING(
			"img"), JDBC("jdbc"), JAR("jar"), JNDI("jndi"), JRXML("jrxml"), LOV(
			"lov"), OLAP_MONDRIAN_CON("olapMondrianCon"),OLAP_MONDRIAN_SCHEMA("olapMondrianSchema"), PROP("prop"), QUERY(
			"query"), REFERENCE("reference"), REPORT_UNIT("reportUnit"), VIRTUAL("virtual"), XMLA_CONNECTION("xmlaConnection");  
	private String name = "";

	EnumWsType(String name) {
		this.name = name;
	}

	public String toString() {
		return this.name;
	}
}

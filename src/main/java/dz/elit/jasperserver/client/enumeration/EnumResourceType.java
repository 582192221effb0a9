/*
 * Pairs repository folders, files, JNDI and JDBC data sources, each in JSON and XML form, with a
 * media type string; toString returns that string, so FOLDER_JSON prints
 * application/repository.folder+json.
 */
package dz.elit.jasperserver.client.enumeration;

/**
 * Type of the resource to target (secondary)
 *
 */
public enum EnumResourceType {


	FOLDER_JSON("application/repository.folder+json"),
	FOLDER_XML("application/repository.folder+xml"),
	FILE_JSON("application/repository.file+json"),
	FILE_XML("application/repository.file+xml"),
	JNDI_JSON("application/repository.jndiJdbcDataSource+json"),
	JNDI_XML("application/repository.jndiJdbcDataSource+xml"),
	JDBC_JSON("application/repository.jdbcDataSource+json"),
	JDBC_XML("application/repository.jdbcDataSource+xml");
	private String name ="";
	
	EnumResourceType(String name){
		this.name =name;
	}
	public String toString(){
		return this.name;
	}
}

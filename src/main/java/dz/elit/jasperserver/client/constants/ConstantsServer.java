package dz.elit.jasperserver.client.constants;

import com.squareup.okhttp.MediaType;

/**
 * Constants for Server data
 */
public class ConstantsServer {

    /** Schema for connecting by https scheme  */
    public static final String SCHEMA_HTTPS = "https";
    /** Schema for connecting by http scheme  */
    public static final String SCHEMA_HTTP  = "http";
    /** The context on the server  */
    public static final String SERVER_HANDLE = "jasperserver";

    /** Parameter Username  */
    public static final String PARAMETRE_USERNAME = "j_username";
    /** Parameter Password  */
    public static final String PARAMETRE_PASSWORD = "j_password";
    /** Parameter Identity  */
    public static final String PARAMETRE_ID = "id";
    /** Parameter Path  */
    public static final String PARAMETRE_PATH = "path";
    
    ////////////////////////////////////////	 URI 	////////////////////////////////////////////////////////////
   //======================================== server base paths   ================================================ 
    /** server base paths of jasperserver resources version 2 */
    public static final String REST_V2_PATH = "/rest_v2";
     /** server base paths of jasperserver resources version 1 */
    public static final String REST_PATH = "/rest";
    
    //======================================= actions des ressources ============================================ 
    /** Path  of resource to repository {path} */
    public static final String PATH = "{path}";
    /** Identity of resource to repository {id} */
    public static final String ID = "/{id}";
    /** Identity of resource requestID {requestID} */
    public static final String REQUEST_ID = "/{requestID}";
    /** Identity of resource Export ID {exportID} */
    public static final String EXPORT_ID = "/{exportID}";
    
    //======================================= service filter application ==========================================   
    /** service authentification user*/
    public static final String SERVICE_LOGIN = "/login";
    /** service authentification user rest v1*/
    public static final String SERVICE_REST_LOGIN ="/rest"+SERVICE_LOGIN;	
    
    //======================================= service info server ==========================================  
    /**  Service Local path for serverInfo  */
    public static final String SERVER_INFO_LOCAL_PATH = "/serverInfo";
    
    /**  Service Local path for  serverInfo  version */
    public static final String SERVER_INFO_VERSION_LOCAL_PATH = "/version";
    /**  Service Local path for  serverInfo edition */
    public static final String SERVER_INFO_EDITION_LOCAL_PATH = "/edition";
    /**  Service Local path for  serverInfo  editionName*/
    public static final String SERVER_INFO_EDITION_NAME_LOCAL_PATH = "/editionName";
    /**  Service Local path for  serverInfo build date */
    public static final String SERVER_INFO_BUILD_LOCAL_PATH = "/build";
    /**  Service Local path for  serverInfo licenseType*/
    public static final String SERVER_INFO_LICENSE_TYPE_LOCAL_PATH = "/licenseType";
    /**  Service Local path for  serverInfo features*/
    public static final String SERVER_INFO_FEATURES_LOCAL_PATH = "/features";
    /**  Service Local path for  serverInfo expiration date of the License */
    public static final String SERVER_INFO_EXPIRATION_LOCAL_PATH = "/expiration";
    
    //======================================= service info server ========================================== 
    /** server Info resource version 2 */
    public static final String SERVICE_REST_V2_SERVER_INFO = REST_V2_PATH + SERVER_INFO_LOCAL_PATH;
   
    //Resources=============================================================================================
    /** Local path for resources */
    public static final String RESOURCE_LOCAL_PATH = "/resources";
    /**
     * Shared segment: used both under "/resources" and directly under REST_V2_PATH, so changing it
     * moves both URL families.
     */
    public static final String REPORTS_LOCAL_PATH = "/reports";
    
    /** Ressource Local path root of Resources ressource version 2  */
    public static final String SERVICE_REST_V2_RESOURCES = REST_V2_PATH + RESOURCE_LOCAL_PATH;
    /** Ressource local path root of particular Resources */
    public static final String SERVICE_REST_V2_RESOURCES_PATH = REST_V2_PATH + RESOURCE_LOCAL_PATH + PATH;
    
    /** service root responsible  for managing reports version rest_v2 */
	public static final String SERVICE_REST_V2_RESOURCES_REPORTS = REST_V2_PATH +  RESOURCE_LOCAL_PATH + REPORTS_LOCAL_PATH;
    /**
     * PATH is "{path}" with no leading slash, so the value put in must start with "/": "/sales/q1"
     * gives "/rest_v2/resources/reports/sales/q1".
     */
    public static final String SERVICE_REST_V2_RESOURCES_REPORTS_PATH = REST_V2_PATH +  RESOURCE_LOCAL_PATH + REPORTS_LOCAL_PATH + PATH;
	
	//Resources==============================================================================================
    /** Local path for status Report */
    public static final String STATUS_LOCAL_PATH = "/status/";
    /** Service Local path for export Report */
    public static final String EXPORTS_LOCAL_PATH = "/exports";
    /** Service Local path for get reportOutput Report */
    public static final String OUTPUT_RESOURCE_LOCAL_PATH = "/outputResource";
    
    /** Local path for report executions */
	public static final String REPORT_EXECUTIONS_LOCAL_PATH = "/reportExecutions";
	
  
	
    //Resources==============================================================================================
    /** service execution report Synchrone */
    public static final String SERVICE_REST_V2_REPORTS = REST_V2_PATH +  REPORTS_LOCAL_PATH;
    /**
     * Same rule as the resources form: "{path}" follows "/reports" directly, so "/sales/q1" gives
     * "/rest_v2/reports/sales/q1".
     */
    public static final String SERVICE_REST_V2_REPORTS_PATH = REST_V2_PATH +  REPORTS_LOCAL_PATH + PATH;
    
    
    
	//Resources==============================================================================================
    /** service execution report Asynchrone */
    public static final String SERVICE_REST_V2_REPORT_EXECUTIONS = REST_V2_PATH +  REPORT_EXECUTIONS_LOCAL_PATH;
    /** service of one asynchronous report execution */
    public static final String SERVICE_REST_V2_REPORT_EXECUTIONS_ID = REST_V2_PATH +  REPORT_EXECUTIONS_LOCAL_PATH+ID;
    /** service root responsible  for catalog of the status report */
    public static final String SERVICE_REST_V2_REPORT_EXECUTIONS_ID_STATUS = REST_V2_PATH +  REPORT_EXECUTIONS_LOCAL_PATH + ID+STATUS_LOCAL_PATH;
    
    //Resources==============================================================================================
    /** service execution report Synchrone */
    public static final String SERVICE_REST_V2_REPORTS_ID = REST_V2_PATH +  REPORTS_LOCAL_PATH+ID;
	

	//Resources==============================================================================================
    /** service root responsible for managing the execution of reports */
    public static final String SERVICE_REST_V2_REPORT_EXECUTIONS_ID_EXPORTS_LOCAL_PATH = REST_V2_PATH +  REPORT_EXECUTIONS_LOCAL_PATH + REQUEST_ID+EXPORTS_LOCAL_PATH;
    /** service to manage the details of the execution report root*/
    public static final String SERVICE_REST_V2_REPORT_EXECUTIONS_ID_EXPORTS_EXPORT_ID_LOCAL_PATH = REST_V2_PATH +  REPORT_EXECUTIONS_LOCAL_PATH + REQUEST_ID+EXPORTS_LOCAL_PATH+EXPORT_ID;
    /** service to get the output of an export */
    public static final String SERVICE_REST_V2_REPORT_EXECUTIONS_ID_EXPORTS_EXPORT_ID_OUTPUT_RESOURCE_LOCAL_PATH = REST_V2_PATH +  REPORT_EXECUTIONS_LOCAL_PATH + REQUEST_ID+EXPORTS_LOCAL_PATH+EXPORT_ID+OUTPUT_RESOURCE_LOCAL_PATH;
    /** service root responsible  for catalog of the status report */
    public static final String SERVICE_REST_V2_REPORT_EXECUTIONS_ID_EXPORTS_EXPORT_ID_STATUS_LOCAL_PATH = REST_V2_PATH +  REPORT_EXECUTIONS_LOCAL_PATH + REQUEST_ID+EXPORTS_LOCAL_PATH+EXPORT_ID+STATUS_LOCAL_PATH;
    /** service root responsible  for catalog of the status report */
    public static final String SERVICE_REST_V2_REPORTS_ID_STATUS = REST_V2_PATH +  REPORTS_LOCAL_PATH + ID + STATUS_LOCAL_PATH;

//Resources==============================================================================================
    /** Local path for export */
    public static final String EXPORT_LOCAL_PATH = "/export";
    /** Local path for import */
    public static final String IMPORT_LOCAL_PATH = "/import";
    /** filename of the Report*/
    public static final String EXPORT_FILE_NAME_LOCAL_PATH = "/{filename}";
    
    
    /** Local path for state */
    public static final String STATE_LOCAL_PATH = "/state";

    /** service of exportation of data */
    public static final String SERVICE_REST_V2_EXPORT = REST_V2_PATH +  EXPORT_LOCAL_PATH;
    /** service of importation of data */
    public static final String SERVICE_REST_V2_IMPORT = REST_V2_PATH +  IMPORT_LOCAL_PATH;

    /** service to check the state of importation of data */
    public static final String SERVICE_REST_V2_CHECKING_IMPORT = REST_V2_PATH + IMPORT_LOCAL_PATH+ID+STATE_LOCAL_PATH;
    /** service root responsible */
    public static final String SERVICE_REST_V2_EXPORT_ID = REST_V2_PATH +  EXPORT_LOCAL_PATH + ID;
    /** service to check the state of exportation of data */
    public static final String SERVICE_REST_V2_CHECKING_EXPORT = REST_V2_PATH +  EXPORT_LOCAL_PATH + ID+ STATE_LOCAL_PATH;

    /** service to download the exported data */
    public static final String SERVICE_REST_V2_FETCKING_EXPORT = REST_V2_PATH +  EXPORT_LOCAL_PATH + ID+ EXPORT_FILE_NAME_LOCAL_PATH;

    
    
    //Users ==================================================================================================
    
    /** Local path for users */
    public static final String USERS_LOCAL_PATH = "/users";
    /** service root responsible of Users REST_v2 */
    public static final String SERVICE_REST_V2_USERS = REST_V2_PATH + USERS_LOCAL_PATH;
    /** service root responsible of Users REST_v2 */
    public static final String SERVICE_REST_V2_USERS_ID = REST_V2_PATH + USERS_LOCAL_PATH+ID;
    
    
    //MediaType=============================================================================================
    
    public static final MediaType APPLICATION_REPOSITORY_FOLDER_XML = MediaType.parse("application/repository.folder+xml");
    /**
     * These strings must match the EnumResourceType values one for one; a change on one side alone
     * splits the two.
     */
    public static final MediaType APPLICATION_REPOSITORY_FOLDER_JSON = MediaType.parse("application/repository.folder+json");
    public static final MediaType APPLICATION_REPOSITORY_REPORT_UNIT_XML = MediaType.parse("application/repository.reportUnit+xml");
    public static final MediaType APPLICATION_REPOSITORY_REPORT_UNIT_JSON = MediaType.parse("application/repository.reportUnit+json");
    /**
     * MediaType.parse returns null for a string that is not a well-formed media type, so a typo
     * here gives a null constant rather than an error at class load.
     */
    public static final MediaType APPLICATION_REPOSITORY_JNDI_JDBC_DATA_SOURCE_XML = MediaType.parse("application/repository.jndiJdbcDataSource+xml");
    public static final MediaType APPLICATION_REPOSITORY_JNDI_JDBC_DATA_SOURCE_JSON = MediaType.parse("application/repository.jndiJdbcDataSource+json");

    /**
     * Plain JDBC data source, as opposed to the JNDI entries above.
     */
    public static final MediaType APPLICATION_REPOSITORY_JDBC_DATA_SOURCE_XML = MediaType.parse("application/repository.jdbcDataSource+xml");
    public static final MediaType APPLICATION_REPOSITORY_JDBC_DATA_SOURCE_JSON = MediaType.parse("application/repository.jdbcDataSource+json");
    
    /**
     * File resources use the same naming as folders and data sources: "application/repository." +
     * type + "+json" or "+xml".
     */
    public static final MediaType APPLICATION_REPOSITORY_FILE_XML = MediaType.parse("application/repository.file+xml");
    public static final MediaType APPLICATION_REPOSITORY_FILE_JSON = MediaType.parse("application/repository.file+json");
    
    //////////////////////////////////////////  HTTP HEADERS	  ///////////////////////////////////////////////
    public static final String CONTENT_TYPE = "Content-Type"; 
    /**
     * Each of these holds a whole header line, name and value, not just the value. The two folder
     * lines have no space after the colon; the four lines below have one.
     */
    public static final String CONTENT_TYPE_APPLICATON_REPOSITORY_FOLDER_JSON = CONTENT_TYPE+":application/repository.folder+json";
    public static final String CONTENT_TYPE_APPLICATON_REPOSITORY_FOLDER_XML  = CONTENT_TYPE+":application/repository.folder+xml";
    /**
     * Generic JSON, not a repository type; it differs from the folder form above.
     */
    public static final String CONTENT_TYPE_APPLICATON_JSON             = CONTENT_TYPE+": application/json";
    public static final String CONTENT_TYPE_APPLICATON_XML              = CONTENT_TYPE+": application/xml";
    /**
     * Same as the XML line above, with the charset parameter added after "; ".
     */
    public static final String CONTENT_TYPE_APPLICATON_XML_CHARSET_UTF_8= CONTENT_TYPE+": application/xml; charset=utf-8";
    /**
     * Zip body, the type used with the import and export services.
     */
    public static final String CONTENT_TYPE_APPLICATON_ZIP              = CONTENT_TYPE+": application/zip";
    
    /**
     * Full header line naming GET as the method override, in the same "Name:value" form.
     */
    public static final String X_HTTP_METHOD_OVERRIDE_GET = "X-HTTP-Method-Override:GET";
    
    /**
     * Only the parameter. The "; " separator is not included and must be added when it is appended
     * to a type.
     */
    public static final String CHARSET_UTF_8 = "charset=utf-8";
   

}

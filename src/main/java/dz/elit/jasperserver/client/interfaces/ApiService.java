/*
 * Describes JasperReports Server REST endpoints as a Retrofit 1 interface whose implementation
 * Retrofit builds at run time; the client classes reach these methods through
 * InitService.initAdapter. Every call authenticates with j_username and j_password query
 * parameters. Overloads with a Cookie header reuse a JSESSIONID so that multi-step flows stay in
 * one session. Methods return the raw Response, leaving status checks, Set-Cookie handling and
 * body parsing to callers. Repository paths use @Path with encode=false so their slashes survive:
 * path /reports/sales in /rest_v2/resources{path} gives /rest_v2/resources/reports/sales, so path
 * values must begin with a slash.
 */
package dz.elit.jasperserver.client.interfaces;

import com.squareup.okhttp.MediaType;

import dz.elit.jasperserver.client.ressource.entity.Folder;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

/**
 * une interface qui contient les Service Rest mis à disposition par jaser
 * server
 */
public interface ApiService {

    /**
     * Authentifier un utilisateur sur jasperserver
     *
     * @param j_username username
     * @param j_password password 
     * @return une réponse contien (200) si les paramétres d'authentification
     * sont vraie, ou (302) si paramétres sont faux
     */
    @GET(value = "/rest/login")
    public Response authentification(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password);

    /**
     * Obtenir le serverInfo de jasperserver
     *
     * @return une réponse contien (200) si la récupération est ok, ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/serverInfo")
    public Response serverInfo() throws Exception;
    
    /**
     * Obtenir le serverInfo de jasperserver par type de donnée (JSON,XML...)
     * 
     * @return une réponse contien (200) si la récupération est ok, ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/serverInfo{path}")
    public Response viewServerInfo(@Path(value = "path", encode = false) String path) throws Exception;
    
    /**
     * une methode qui retourne l'ensemble des utilisateurs de jasperserver
     *
     * @param j_username j_username
     * @param j_password j_password
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/users")
    public Response getUsers(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password) throws Exception;

    /**
     * Une méthode qui retourne les données de l'utilisateur sélectionné par nom
     * d'utilisateur
     *
     * @param j_username username
     * @param j_password password 
     * @param userId l'id de l'utilisateur
     * @return réponse contien (200) si la récupération est ok, ou (500) si il y
     * a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/users/{id}")
    public Response viewUserByName(
            @Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String userId) throws Exception;

    /**
     * Une méthode qui permmeter d'ajouter / modifier les informations d'un
     * utilisateur dans jasperserver
     *
     * @param user un objet à serialiser contien les données de l'utilisateur
     *
     * @param j_username username
     * @param j_password password 
     * @param userId l'id de l'utilisateur
     * @return réponse contien (200) si la récupération est ok, ou (500) si il y
     * a un erreur côté jasperServer
     */
    @PUT(value = "/rest_v2/users/{id}")
    public Response addEditUser(
            @Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String userId,
            @Body TypedInput user) throws Exception;

    /**
     * Une méthode qui supprime un utilisateur de jasperserver.
     *
     * @param j_username username
     * @param j_password password 
     * @param userId l'id de l'utilisateur
     * @return réponse contien (200) si la récupération est ok , ou (500) si il
     * y a un erreur côté jasperServer Réponse est une chaine de plusieurs
     * informations du ressource
     */
    @DELETE(value = "/rest_v2/users/{id}")
    public Response deleteUser(
            @Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String userId) throws Exception;

    /**
     * une methode qui retourne tous les ressources dans jasperserver
     *
     * @param j_username username
     * @param j_password password 
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/resources")
    public Response getResources(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password) throws Exception;


    /**
     * Uses the same endpoint as getResources, but the QueryMap appends whatever search parameters
     * the caller places in the map. For example, a map holding type=reportUnit and
     * folderUri=/reports adds both as query parameters next to the credentials. This lets one
     * method cover the filters that getResourcesByType and getResourcesByUriFolder hard-code as
     * separate arguments.
     */
    @GET(value = "/rest_v2/resources")
    public Response getResourcesByParam(
            @Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @QueryMap Map<String, String> queryParams) throws Exception;
    
    /**
     * une methode qui crée un dossier (FOLDER) dans jasperserver
     *
     * @param j_username j_username
     * @param j_password q_password
     * @param folder un objet à serialiser contien les données de folder
     * @param path paremètre obligatoire canContaine le path du '/root'
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @Headers(value = {"Content-Type:application/repository.folder+json"})
    @POST(value = "/rest_v2/resources{path}")
    public Response createDossier(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path,@Body Folder folder) throws Exception;

    
    
    /**
     * une methode qui retourne tous les ressources par type dans jasperserver
     *
     * @param j_username j_username
     * @param j_password q_password 
     * @param type paremètre optionnel peut contenir folder, reportUnit, files, FontResource, image, MonDataSource
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/resources")
    public Response getResourcesByType(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,@Query(value = "type") String type) throws Exception;

    /**
     * une methode qui retourne les details de tous les ressources dans
     * jasperserver
     *
     * @param j_username j_username
     * @param j_password j_password
     * @param expanded true ? false paramètre optionnel ,permmeter d'obteinir les proprietés
     *        du ressource ou les propriétés d'un folder parent
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/resources")
    public Response viewResourcesDetail(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password, @Query(value = "expanded") boolean expanded
    ) throws Exception;

    /**
     * Une méthode qui retourne les détails d'un ressourcede de jasperserver
     *
     * @param j_username j_username
     * @param j_password j_password
     * @param expanded ? true ? false paramètre optionnel ,permmeter d'obteinir
     *        les proprietés du ressource ou les propriétés d'un folder parent
     * @param path paremètre obligatoire canContaine le path du ressource
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/resources{path}")
    public Response viewResourceDetail(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password, @Path(value = "path", encode = false) String path,
            @Query(value = "expanded") boolean expanded) throws Exception;


    /**
     * Une méthode qui permmet de récuperer un ressource du type binary of
     * innerJsp de jasperserver
     *
     * @param j_username j_username
     * @param j_password q_password
     * @param path paremètre obligatoire canContaine le path du '/root'
     * @param accept paramètre optionnel ,MediatType.APPLICATION_JSON or XML
     * @param type type du ressource
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/resources{path}")
    public Response virifierRessource(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password, @Path(value = "path", encode = false) String path,
            @Header(value = "Accept") MediaType accept, @Query(value = "type") String type
    ) throws Exception;

    /**
     * Une méthode qui retourne les détails d'un ressource de jasperserver
     *
     * @param j_username j_username
     * @param j_password q_password
     * @param path paremètre obligatoire canContaine le path du '/root'
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/resources{path}")
    public Response viewResourceByPath(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path) throws Exception;

    /**
     * Une méthode qui retourne les détails d'un ressource de jasperserver avec
     * JSESSIONID
     *
     * @param j_username j_username
     * @param j_password q_password
     * @param path paremètre obligatoire canContaine le path du '/root'
     * @param cookie un sesssion contienen l'id
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/resources{path}")
    public Response viewResourceByPath(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * Sends a PATCH to the resource at path with a body the caller builds. Because the body is a
     * TypedInput, the caller also chooses its content type, since no Content-Type header is
     * declared here. The overload below adds a Cookie header; Retrofit tells the two apart only by
     * the Java signature, so both hit the same URL with the same verb.
     */
    @PATCH(value = "/rest_v2/resources{path}")
    public Response patchReportDataSource(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path, @Body TypedInput body) throws Exception;

    /**
     * Une méthode qui permet de modifier (patch) un ressource de jasperserver
     *
     * @param j_username j_username
     * @param j_password q_password
     * @param path paremètre obligatoire canContaine le path du '/root'
     * @param cookie un sesssion contienen l'id
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @PATCH(value = "/rest_v2/resources{path}")
    public Response patchReportDataSource(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path, @Body TypedInput body,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * Lists resources filtered by type and by folderUri, both sent as query parameters on the same
     * /rest_v2/resources endpoint used by the other listing methods. Unlike the path values
     * elsewhere in this interface, folderUri goes through query encoding, so its slashes reach the
     * server escaped rather than as extra path segments.
     */
    @GET(value = "/rest_v2/resources")
    public Response getResourcesByUriFolder(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Query(value = "type") String type, @Query(value = "folderUri") String folderUri
    ) throws Exception;

    /**
     * Copies a resource: path names the destination and the Content-Location header names the
     * source. createFolders and overwrite are primitive booleans, so both are always sent
     * explicitly as true or false. The String body is required by the annotation even though the
     * copy is described entirely by the path and header.
     */
    @POST(value = "/rest_v2/resources{path}")
    public Response copyingResource(
            @Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Query(value = "createFolders") boolean createFolders,
            @Query(value = "overwrite") boolean overwrite,
            @Path(value = "path", encode = false) String path/* paame obligatoire */,
            @Header(value = "Content-Location") String Content_Location/* path Sourcing à copier*/, @Body String body) throws Exception;

    /**
     * Moves a resource using exactly the same arguments as copyingResource; only the verb differs,
     * PUT instead of POST. Swapping the two annotations would therefore turn a move into a copy or
     * the reverse without any compile-time sign. path is the destination and Content-Location the
     * source, as for the copy.
     */
    @PUT(value = "/rest_v2/resources{path}")
    public Response movingResource(
            @Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Query(value = "createFolders") boolean createFolders,
            @Query(value = "overwrite") boolean overwrite,
            @Path(value = "path", encode = false) String path/* paame obligatoire */,
            @Header(value = "Content-Location") String Content_Location/* path Sourcing à copier*/, @Body String body) throws Exception;

    /**
     * une methode qui permet de uploader un fichier dans jasper server
     *
     * @param j_username jasperserver username
     * @param j_password jasperserver password
     * @param label label d'un fichier
     * @param data le fichier
     * @param type type du fichier
     * @param path paremètre obligatoire canContaine le path du '/root'
     */
    @Multipart
    @POST(value = "/rest_v2/resources{path}")
    public Response uploadingFile(
            @Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path/* paame obligatoire */,
            @Part(value = "label") String label/*nom gole*/,
            @Part(value = "type") String type /*ContentType: text / jrxml */,
            @Part(value = "data") TypedFile data

    ) throws Exception;

    /**
     * Issues DELETE on whatever repository entry sits at path; the request carries no type, so it
     * does not limit what kind of entry is removed. The raw Response is returned, and the caller
     * decides which status counts as success.
     */
    @DELETE(value = "/rest_v2/resources{path}")
    public Response deleteFile(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path/* paame obligatoire */) throws Exception;

    /**
     * une methode permet de charger un rapport de jasperserver type JRXML
     *
     * @param j_username l'username pour signe in sur le serveur.
     * @param j_password le password pour signe in sur le serveur.
     * @param is l'inputStream du rapport.
     * @param path paremètre obligatoire canContaine le path du '/root'
     * @return une réponse contien (200) si la récupération est ok	
     */
    @POST(value = "/rest_v2/resources/reports{path}")
    public Response uplaodReportJrxml(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path,
            @Header(value = "content-type") String contentType, @Body TypedInput is) throws Exception;

    //EXPORT/IMPORT JASPERSERVER
    @POST(value = "/rest_v2/export")
    public Response exportState(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password, @Body TypedInput body) throws Exception;

    /**
     * Reads the state of the export whose id the start call returned. The Cookie header carries
     * the JSESSIONID of the session that started the export, which is the value ExportClient
     * passes on each poll.
     */
    @GET(value = "/rest_v2/export/{id}/state")
    public Response checkingExportState(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String id,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * Downloads one file produced by an export; filename forms the last path segment, and
     * ExportClient always asks for document.zip. Both id and filename are inserted without
     * encoding because encode is false, so they must not contain characters that need escaping.
     */
    @GET(value = "/rest_v2/export/{id}/{filename}")
    public Response fetchingExportState(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String id,
            @Path(value = "filename", encode = false) String filename,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * Cancels an export with DELETE on its id within the given session. ExportClient treats status
     * 204 as success and any other status as failure.
     */
    @DELETE(value = "/rest_v2/export/{id}")
    public Response cancelingExportState(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String id,
            @Header(value = "Cookie") String cookie) throws Exception;

    //jasperserver
    @Headers(value = "Content-Type: application/zip")
    @POST(value = "/rest_v2/import")
    public Response importState(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @QueryMap Map<String, Object> parameters,
            @Body TypedInput body) throws Exception;

    /**
     * Reads the state of an import, identified by the id from the State that importState returned,
     * under the session cookie supplied by the caller.
     */
    @GET(value = "/rest_v2/import/{id}/state")
    public Response checkingImportState(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String id,
            @Header(value = "Cookie") String cookie) throws Exception;

    //AYSYNCH
    @FormUrlEncoded
    @Headers(value = "X-HTTP-Method-Override:GET")
    @POST(value = "/rest_v2/reports{path}")
    public void getReportASynchrone(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String reportUri,
            @FieldMap Map<String, Object> params,
            final Callback<Response> call
    ) throws Exception;

    /**
     * une methode qui retourne un ressource aprés l'execution de son parent
     * rapport .
     *
     * @param j_username l'username pour signe in sur le serveur.
     * @param j_password le password pour signe in sur le serveur.
     * @param path ressourcePath out pput.
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer.
     */
    @GET(value = "/rest_v2/reports{path}")
    public Response runningReportSynchrone(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path,
            @QueryMap Map<String, Object> params
    ) throws Exception;

    /**
     * Runs a report synchronously like the overload above, adding a Cookie header so that the run
     * belongs to an existing session. params is sent as query parameters, so report input values
     * end up in the URL rather than in a request body.
     */
    @GET(value = "/rest_v2/reports{path}")
    public Response runningReportSynchrone(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path,
            @QueryMap Map<String, Object> params,
            @Header(value = "Cookie") String cookie
    ) throws Exception;

    /**
     * Queries /rest_v2/reports with only the credentials and the parameter map, with no path
     * segment, so the map alone decides which running reports are matched. An empty map sends only
     * the credentials.
     */
    @GET(value = "/rest_v2/reports")
    public Response findingRunningReportByParametre(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @QueryMap Map<String, Object> params
    ) throws Exception;

    /**
     * une methode qui retoure la description d'un ressoureces aprés l'execution
     * de son parent rapport .
     *
     * @param j_username l'username pour signe in sur le serveur.
     * @param j_password le password pour signe in sur le serveur.
     * @param path ressourcePath out pput
     * @return une réponse contien (200) si la récupération est ok , ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/reports{path}")
    public Response findingRunningReportByPath(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "path", encode = false) String path) throws Exception;

    /**
     * Une méthode qui permet du terminate un rapport en exécution de
     * jasperserver
     *
     * @param j_username l'username pour signe in sur le serveur.
     * @param j_password le password pour signe in sur le serveur.
     * @param id id de l'exécution.
     * @return une réponse contien (200) si la récupération est ok ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @Headers(value = "Content-Type: application/xml")
    @PUT(value = "/rest_v2/reports/{id}/status/")
    public Response terminateRunningReport(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String id, @Body TypedInput status) throws Exception;

    /**
     * Starts an asynchronous report execution by posting an XML request description. The static
     * header declares the body as XML in UTF-8, so the TypedString must hold XML text, not JSON.
     * The response body is returned unparsed, and the caller extracts what it needs to follow the
     * execution.
     */
    @Headers(value = "Content-Type: application/xml; charset=utf-8")
    @POST(value = "/rest_v2/reportExecutions")
    public Response runningReportASynchrone(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Body TypedString reportExecutionRequest
    ) throws Exception;

    /**
     * Sends the same request with a Cookie header, so the execution it creates is tied to a known
     * session. The execution can then be polled, exported and downloaded through the cookie-taking
     * reportExecutions methods below.
     */
    @Headers(value = "Content-Type: application/xml; charset=utf-8")
    @POST(value = "/rest_v2/reportExecutions")
    public Response runningReportASynchrone(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Body TypedString reportExecutionRequest,
            @Header(value = "Cookie") String cookie
    ) throws Exception;

    /**
     * une methode permet d'avoir des informations d'un rapport execution de
     * jasperserver
     *
     * @param j_username l'username pour signe in sur le serveur.
     * @param j_password le password pour signe in sur le serveur.
     * @param id id du rapport
     * @param cookie jsessionid
     * @return une réponse contien (200) si la récupération est ok ou (500) si
     * il y'a un erreur côté jasperServer
     */
    @GET(value = "/rest_v2/reportExecutions/{id}/status/")
    public Response pollingReportExecution(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = true) String id
            , @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * Fetches the full description of one execution within the given session. The id uses
     * encode=true, so it is URL-escaped, unlike the raw repository paths used by the resources and
     * reports endpoints.
     */
    @GET(value = "/rest_v2/reportExecutions/{id}")
    public Response requestingReportExecutionDetail(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = true) String id,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * Downloads the output of one export belonging to one execution, reading from the
     * exports/{exportID}/outputResource URL. Both ids are escaped. The caller reads the result
     * from the Response body.
     */
    @GET(value = "/rest_v2/reportExecutions/{requestID}/exports/{exportID}/outputResource")
    public Response requestingReportOutput(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "requestID", encode = true) String requestID,
            @Path(value = "exportID", encode = true) String exportID,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * Adds an export, described by the XML in export, to an existing execution named by requestID.
     * The Cookie header should be the one used when that execution was started. The trailing slash
     * in the path is part of the URL that Retrofit sends.
     */
    @Headers(value = "Content-Type: application/xml; charset=utf-8")
    @POST(value = "/rest_v2/reportExecutions/{requestID}/exports/")
    public Response exportingReportAsynchrone(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "requestID", encode = true) String requestID,
            @Body TypedString export,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * Polls the status of one export within an execution. requestID and exportID must belong to
     * the same execution, since the URL nests the export under it. Both ids are escaped, and the
     * cookie keeps the request in the session that created them.
     */
    @GET(value = "/rest_v2/reportExecutions/{requestID}/exports/{exportID}/status/")
    public Response pollingExportExecution(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "requestID", encode = true) String requestID,
            @Path(value = "exportID", encode = true) String exportID,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * une methode permet d'avoir la liste des rapports execution de jasperserver
     * par des paramètres facultatifs.
     * @param j_username username
     * @param j_password password
     * @param params qui return de webService
     * @param cookie jsessionid
     * @return une réponse contien (200) si la récupération est ok ou (500) si
     * il y'a un erreur côté jasperServer 
     */
    @GET(value = "/rest_v2/reportExecutions")
    public Response findingRunningReports(
            @Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @QueryMap Map<String,String> params,
            @Header(value = "Cookie") String cookie) throws Exception;
    
    /**
     * Targets the same PUT /rest_v2/reports/{id}/status/ URL as terminateRunningReport, adding a
     * Cookie header. The status body is a TypedInput, so the caller supplies the XML bytes that
     * the declared Content-Type promises. Here id is inserted without encoding, unlike the ids of
     * the reportExecutions endpoints.
     */
    @Headers(value = "Content-Type: application/xml")
    @PUT(value = "/rest_v2/reports/{id}/status/")
    public Response stoppingRunningReports(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "id", encode = false) String id,
            @Body TypedInput status ,
            @Header(value = "Cookie") String cookie) throws Exception;

    /**
     * une methode qui remplace les paramètres d'un rapport en exécution et relance ses exports.
     *
     * @param parameters JSON [{"name": ..., "value": [...]}]
     * @return une réponse contien (204) si la modification est ok
     */
    @POST(value = "/rest_v2/reportExecutions/{requestID}/parameters")
    public Response modifyingReportParameter(@Query(value = "j_username") String j_username,
            @Query(value = "j_password") String j_password,
            @Path(value = "requestID", encode = true) String requestID,
            @Body TypedInput parameters,
            @Header(value = "Cookie") String cookie) throws Exception;
}

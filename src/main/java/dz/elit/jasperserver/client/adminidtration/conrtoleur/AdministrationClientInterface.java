/*
 * Declares the user-administration and login operations against a JasperReports Server that
 * AdministrationClient implements. Every method takes the server host and port; all except the two
 * server probes also take the admin credentials.
 */
package dz.elit.jasperserver.client.adminidtration.conrtoleur;

import dz.elit.jasperserver.client.administration.entity.Roles;
import dz.elit.jasperserver.client.administration.entity.ServerInfo;
import dz.elit.jasperserver.client.administration.entity.User;
import dz.elit.jasperserver.client.administration.entity.Users;

public interface AdministrationClientInterface {
    ServerInfo getServerInfo(String adresseIp, int port) throws Exception;
    boolean existeServer(String adresseIp, int port) throws Exception;
    /**
     * Both login methods report rejection as status strings instead of throwing; only this one
     * probes the server first.
     */
    String  authentificationWithVerifie(String adresseIp, int port, String username, String password) throws Exception;
    String authentification(String adresseIp, int port, String username, String password) throws Exception;
    Users getUsers(String adresseIp, int port, String username, String password) throws Exception;
    User viewUserByName(String adresseIp, int port, String username, String password,String name) throws  Exception;
    /**
     * The three user-writing methods report their outcome as text: either a local validation
     * message or the server's reason phrase.
     */
    String  addUser(String adresseIp, int port, String username, String password, User user) throws Exception;
    String editUser(String adresseIp, int port, String username, String password, String userId, String fullNameUpd, String passwordUpd, Boolean enable, Roles roles) throws Exception;
    String  deleteUser(String adresseIp, int port, String username, String password, String userId) throws Exception;

}

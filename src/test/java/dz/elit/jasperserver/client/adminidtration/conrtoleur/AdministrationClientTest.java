/*
 * Exercises AdministrationClient against a StandIn server started once for the class, covering
 * server information, login, cookie-based access and the cycle of adding, viewing, editing and
 * deleting a user. Every test reaches the same server, so the user created in
 * addEditAndDeleteAUser is deleted before that test ends.
 */
package dz.elit.jasperserver.client.adminidtration.conrtoleur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dz.elit.jasperserver.client.administration.entity.Roles;
import dz.elit.jasperserver.client.administration.entity.User;
import dz.elit.jasperserver.client.commun.InitService;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import retrofit.RetrofitError;
import standin.StandIn;

public class AdministrationClientTest {

    static final String HOST = "127.0.0.1", ADMIN = "jasperadmin", PASSWORD = "secret";
    static StandIn server;
    static int port;
    final AdministrationClient client = new AdministrationClient();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 is passed in and the port actually used is read back with port(), which every
        // test then uses.
        server = StandIn.start(HOST, 0, PASSWORD);
        port = server.port();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Leaves enabled and roles unset, so the added user shows how the server treats those missing
     * fields.
     */
    static User user(String username, String fullName, String password) {
        User user = new User();
        user.setUsername(username);
        user.setFullName(fullName);
        user.setPassword(password);
        return user;
    }

    @Test
    public void serverInfoAndExistence() throws Exception {
        assertEquals("0.1-standin", client.getServerInfo(HOST, port).getVersion());
        assertTrue(client.existeServer(HOST, port));
    }

    @Test
    public void loginGivesTheSessionCookie() throws Exception {
        String cookie = client.authentificationWithVerifie(HOST, port, ADMIN, PASSWORD);
        // The cookie is the assertion message, so a failure shows what came back; both login
        // methods must return the same JSESSIONID form.
        assertTrue(cookie, cookie.startsWith("JSESSIONID="));
        assertTrue(client.authentification(HOST, port, ADMIN, PASSWORD).startsWith("JSESSIONID="));
    }

    @Test
    public void wrongPasswordRaisesTheServers401() throws Exception {
        try {
            client.authentification(HOST, port, ADMIN, "wrong");
            fail();
        } catch (RetrofitError e) {
            // The client lets the RetrofitError through, and its response carries the server's 401
            // status.
            assertEquals(401, e.getResponse().getStatus());
        }
    }

    @Test
    public void adapterByCookieSendsThatCookie() throws Exception {
        String cookie = client.authentification(HOST, port, ADMIN, PASSWORD);
        // Clearing the shared cookies first means the 200 can only come from the cookie passed to
        // initAdapterByCookie; getUsers gets no credentials.
        InitService.setCookies(null);
        assertEquals(200, InitService.initAdapterByCookie(HOST, port, cookie).getUsers(null, null).getStatus());
    }

    @Test
    public void listAndViewUsers() throws Exception {
        assertEquals(ADMIN, client.getUsers(HOST, port, ADMIN, PASSWORD).getUsers().get(0).getUsername());
        User admin = client.viewUserByName(HOST, port, ADMIN, PASSWORD, ADMIN);
        // Order matters: the roles must come back as ROLE_USER, then ROLE_ADMINISTRATOR.
        assertEquals(Arrays.asList("ROLE_USER", "ROLE_ADMINISTRATOR"), admin.getRoles().getRoles());
        assertTrue(admin.getEnabled());
    }

    @Test
    public void addEditAndDeleteAUser() throws Exception {
        // The client returns the response's reason text: Created here, OK after an edit and No
        // Content after a delete.
        assertEquals("Created", client.addUser(HOST, port, ADMIN, PASSWORD, user("ali", "Ali B", "pw1")));
        User added = client.viewUserByName(HOST, port, ADMIN, PASSWORD, "ali");
        assertEquals("Ali B", added.getFullName());
        // enabled was never set, yet the viewed user reports false, not null.
        assertFalse(added.getEnabled());

        Roles roles = new Roles();
        roles.getRoles().add("ROLE_ADMINISTRATOR");
        // editUser replaces the roles, so after the edit only ROLE_ADMINISTRATOR remains.
        assertEquals("OK", client.editUser(HOST, port, ADMIN, PASSWORD, "ali", "Ali Ben", "pw2", true, roles));
        User edited = client.viewUserByName(HOST, port, ADMIN, PASSWORD, "ali");
        assertEquals("Ali Ben", edited.getFullName());
        assertEquals("pw2", edited.getPassword());
        assertTrue(edited.getEnabled());
        assertEquals(Arrays.asList("ROLE_ADMINISTRATOR"), edited.getRoles().getRoles());
        // the edited user now logs in with its new password
        assertEquals(200, InitService.initAdapter(HOST, port).getUsers("ali", "pw2").getStatus());

        assertEquals("No Content", client.deleteUser(HOST, port, ADMIN, PASSWORD, "ali"));
        // Checks the server's own user map, not just the reply text.
        assertFalse(server.users.containsKey("ali"));
    }

    @Test
    public void addUserRefusesEmptyFullNameOrPasswordBeforeAnyRequest() throws Exception {
        // port 1: nothing listens there, so any request would throw
        assertEquals("Erreur : FullName est vide", client.addUser(HOST, 1, ADMIN, PASSWORD, user("x", "", "pw")));
        // A null password is refused just as an empty full name is.
        assertEquals("Erreur : Password est vide", client.addUser(HOST, 1, ADMIN, PASSWORD, user("x", "X", null)));
    }
}

/*
 * Opens JDBC connections either from a container DataSource found by JNDI name or directly to a
 * PostgreSQL server. The caller owns each returned connection and must hand it to close.
 */
package dz.elit.jasperserver.client.commun;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class ConnexionBDD implements Serializable {
    public Connection connectByDataSource(String dataSource) throws NamingException, SQLException {
        Context ctx = new InitialContext();
        DataSource ds = (DataSource) ctx.lookup(dataSource);
        //Create connection to the database
        return ds.getConnection();
    }

    public Connection connectByProperty(String adresse, int port, String baseDonnee, String user, String password) throws NamingException, SQLException, ClassNotFoundException {
        Class.forName("org.postgresql.Driver");
        // URL de connexion
        String url = "jdbc:postgresql://" + adresse + ":" + port + "/" + baseDonnee;
        Properties props = new Properties();
        props.setProperty("user", user);
        props.setProperty("password", password);
        //Create connection to the database
        return DriverManager.getConnection(url, props);
    }

    //Fermer la connexion.
    public void close(Connection connect) throws SQLException {
        // A null connection is ignored, so close can be called even when opening failed.
        if (connect != null) {
            connect.close();
        }
    }
}

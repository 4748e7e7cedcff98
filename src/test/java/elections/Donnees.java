package elections;

import elections.dao.config.AppConfig;
import elections.webjson.boot.Boot;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * La base dbelections des tests, et le web service qu'ils appellent.
 */
public final class Donnees {

    private static boolean serviceDemarre;

    // remet la base dans l'état du script livré, en la créant si elle manque
    public static void reinitialiser() throws SQLException {
        try (Connection connexion = DriverManager.getConnection("jdbc:mysql://localhost:3306/", AppConfig.USER, AppConfig.PASSWD)) {
            ScriptUtils.executeSqlScript(connexion, new ClassPathResource("dbelections.sql"));
        }
    }

    // le web service, démarré une fois comme Boot le démarre, sur le port 8080
    public static synchronized void demarrerService() {
        if (!serviceDemarre) {
            Boot.main(new String[0]);
            serviceDemarre = true;
        }
    }

    // les sièges enregistrés dans LISTES, par ID croissant
    public static String lireSieges() throws SQLException {
        StringBuilder sieges = new StringBuilder();
        try (Connection connexion = DriverManager.getConnection(AppConfig.URL, AppConfig.USER, AppConfig.PASSWD);
             ResultSet rs = connexion.createStatement().executeQuery("SELECT SIEGES FROM LISTES ORDER BY ID")) {
            while (rs.next()) {
                sieges.append(rs.getInt(1));
            }
        }
        return sieges.toString();
    }
}

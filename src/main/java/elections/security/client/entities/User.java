package elections.security.client.entities;

/**
 * L'utilisateur du client, dont le login et le mot de passe accompagnent chaque appel du web service.
 */
public class User {

    private final String login;
    private final String password;

    public User(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}

/*
 * Spring bean holding the User that Boot sets before run(); the user stays null until setUser is
 * called.
 */
package elections.security.client.swing;

import elections.security.client.entities.User;

import org.springframework.stereotype.Component;

/**
 * L'utilisateur de la session du client.
 */
@Component
public class UiSession {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}

package elections.security.client.boot;

import elections.security.client.config.ClientConfig;
import elections.security.client.console.IElectionsUI;
import elections.security.client.entities.User;
import elections.security.client.swing.UiSession;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Point d'entree du client Swing ; ses deux arguments sont le login et le mot de passe.
 */
public class Boot
{
    public static void main(String[] args)
    {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ClientConfig.class);
        context.getBean(UiSession.class).setUser(new User(args[0], args[1]));
        context.getBean(IElectionsUI.class).run();
    }
}

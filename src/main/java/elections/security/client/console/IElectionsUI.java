package elections.security.client.console;

/**
 * Interface utilisateur du client : run() l'ouvre.
 */
public interface IElectionsUI {
    void run();
}

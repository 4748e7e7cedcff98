package elections.security.client.entities;

import java.util.List;

/**
 * Erreur renvoyée par le web service : son code (status) et ses messages (erreurs).
 */
@SuppressWarnings("serial")
public class ElectionsException extends RuntimeException {

    private final int code;
    private final List<String> erreurs;

    public ElectionsException(int code, List<String> erreurs) {
        this.code = code;
        this.erreurs = erreurs;
    }

    public int getCode() {
        return code;
    }

    public List<String> getErreurs() {
        return erreurs;
    }
}

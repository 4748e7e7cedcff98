package elections.dao.entities;

/**
 * Erreur des couches DAO et métier, avec son code.
 */
@SuppressWarnings("serial")
public class ElectionsException extends RuntimeException {

    private final int code;

    public ElectionsException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ElectionsException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Carries a list between the Swing client and the web service as JSON, with the same fields as the
 * server entity. The four-argument constructor leaves id and version null, and setId and
 * setVersion can fill them in afterwards.
 */
package elections.security.client.entities;

/**
 * Une liste électorale telle que le web service l'échange en JSON.
 */
public class ListeElectorale {

    private Long id;
    private Long version;
    private String nom;
    private int voix;
    private int sieges;
    private boolean elimine;

    public ListeElectorale() {
    }

    public ListeElectorale(String nom, int voix, int sieges, boolean elimine) {
        this.nom = nom;
        this.voix = voix;
        this.sieges = sieges;
        this.elimine = elimine;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getNom() {
        return nom;
    }

    public int getVoix() {
        return voix;
    }

    public int getSieges() {
        return sieges;
    }

    public boolean isElimine() {
        return elimine;
    }

    @Override
    public String toString() {
        // This is the text shown in the results list, for example "A : 4000 voix, 3 siège(s)",
        // with ", éliminée" appended for an eliminated list.
        return String.format("%s : %d voix, %d siège(s)%s", nom, voix, sieges, elimine ? ", éliminée" : "");
    }
}

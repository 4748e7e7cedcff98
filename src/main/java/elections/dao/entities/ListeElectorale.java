/*
 * Maps a row of the LISTES table: a list's name, its votes, the seats computed for it, and whether
 * the threshold eliminated it. Only sieges and elimine have setters, so after construction these
 * are the only two fields that outside code can change.
 */
package elections.dao.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * Une liste électorale avec ses voix, ses sièges et son élimination (table LISTES).
 */
@Entity
@Table(name = "LISTES")
public class ListeElectorale {

    @Id
    @Column(name = "ID")
    private Long id;
    /**
     * JPA optimistic-locking counter: an update carrying a version that no longer matches the
     * stored one is refused, which the JPA DAO test sees as error 101.
     */
    @Version
    @Column(name = "VERSION")
    private Long version;
    @Column(name = "NOM")
    private String nom;
    @Column(name = "VOIX")
    private int voix;
    @Column(name = "SIEGES")
    private int sieges;
    @Column(name = "ELIMINE")
    private boolean elimine;

    public ListeElectorale() {
    }

    public ListeElectorale(Long id, Long version, String nom, int voix, int sieges, boolean elimine) {
        this.id = id;
        this.version = version;
        this.nom = nom;
        this.voix = voix;
        this.sieges = sieges;
        this.elimine = elimine;
    }

    public Long getId() {
        return id;
    }

    public Long getVersion() {
        return version;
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

    public void setSieges(int sieges) {
        this.sieges = sieges;
    }

    public boolean isElimine() {
        return elimine;
    }

    public void setElimine(boolean elimine) {
        this.elimine = elimine;
    }
}

/*
 * Maps a row of the CONF table to the election settings: the number of seats to fill (SAP) and the
 * electoral threshold (SEUILELECTORAL). The DAO tests read these back as 6 and 0.05 after the
 * database is reset.
 */
package elections.dao.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * Configuration de l'élection : nombre de sièges à pourvoir et seuil électoral (table CONF).
 */
@Entity
@Table(name = "CONF")
public class ElectionsConfig {

    @Id
    @Column(name = "ID")
    private Long id;
    @Version
    @Column(name = "VERSION")
    private Long version;
    @Column(name = "SAP")
    private int nbSiegesAPourvoir;
    /**
     * A fraction of the votes rather than a percentage, so 0.05 stands for 5 %.
     */
    @Column(name = "SEUILELECTORAL")
    private double seuilElectoral;

    public ElectionsConfig() {
    }

    public ElectionsConfig(Long id, Long version, int nbSiegesAPourvoir, double seuilElectoral) {
        this.id = id;
        this.version = version;
        this.nbSiegesAPourvoir = nbSiegesAPourvoir;
        this.seuilElectoral = seuilElectoral;
    }

    public int getNbSiegesAPourvoir() {
        return nbSiegesAPourvoir;
    }

    public double getSeuilElectoral() {
        return seuilElectoral;
    }
}

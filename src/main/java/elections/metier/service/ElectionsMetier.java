/*
 * Allocates seats among electoral lists and passes list data to and from the DAO. calculerSieges
 * reads the seat count and threshold through the config getters, eliminates lists below the
 * threshold, gives each survivor whole electoral quotients, then hands leftover seats one at a
 * time to the highest average. The DAO config is fetched once and kept in a field.
 */
package elections.metier.service;

import elections.dao.entities.ElectionsConfig;
import elections.dao.entities.ElectionsException;
import elections.dao.entities.ListeElectorale;
import elections.dao.service.IElectionsDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@Component
public class ElectionsMetier implements IElectionsMetier {

    @Autowired
    private IElectionsDao electionsDao;
    /**
     * Stays null until the first call to getElectionsConfig, which loads it from the DAO.
     */
    private ElectionsConfig electionsConfig;

    public ElectionsMetier() {
        System.out.println("Constructeur ElectionsMetier");
    }

    @Override
    public ListeElectorale[] calculerSieges(ListeElectorale[] listesElectorales) {

        long totalVoix = 0;
        for (int i = 0; i < listesElectorales.length; i++) {
            totalVoix += listesElectorales[i].getVoix();
        }
        // Also rejects an empty array, and keeps the vote-share division below from dividing by
        // zero.
        if (totalVoix == 0L) {
            throw new ElectionsException(56, "Calcul impossible : aucune liste n'a de voix");
        }

        int nbSiegesAPourvoir = this.getNbSiegesAPourvoir();

        double seuilElectoral = this.getSeuilElectoral();

        long suffragesExprimésUtiles = 0;
        int nbListesEliminées = 0;
        for (int i = 0; i < listesElectorales.length; i++) {
            // The comparison is strict: a list exactly at the threshold share is kept.
            listesElectorales[i].setElimine((double)listesElectorales[i].getVoix() / totalVoix < seuilElectoral);
            if (!listesElectorales[i].isElimine()) {
                suffragesExprimésUtiles += listesElectorales[i].getVoix();
            } else {
                nbListesEliminées++;
            }
        }
        // With no survivor there would be no useful votes and no list to receive leftover seats.
        if (nbListesEliminées == listesElectorales.length) {
            throw new ElectionsException(72, "Calcul impossible : toutes les listes ont été éliminées");
        }

        // Example: 5 seats, votes 500/300/200, none eliminated: QE = 1000 / 5 = 200, giving 2, 1
        // and 1 seats by truncation, so one seat is left over.
        double QE = (double) suffragesExprimésUtiles / nbSiegesAPourvoir;

        int nbSiègesPourvus = 0;
        double[] tMoyennes = new double[listesElectorales.length];
        for (int i = 0; i < listesElectorales.length; i++) {

            if (!listesElectorales[i].isElimine()) {
                listesElectorales[i].setSieges((int) (listesElectorales[i].getVoix() / QE));
                // Average if this list won one more seat; eliminated lists keep 0 and are skipped
                // below.
                tMoyennes[i] = (double) listesElectorales[i].getVoix() / (listesElectorales[i].getSieges() + 1);
            } else {
                listesElectorales[i].setSieges(0);
            }
            nbSiègesPourvus += listesElectorales[i].getSieges();
        }

        // The leftover count is fixed here since nbSiègesPourvus is not updated inside the loop.
        // In the example, averages 500/3, 300/2 and 200/2 give the fifth seat to the first list,
        // ending at 3, 1, 1.
        for (int isiège = 0; isiège < nbSiegesAPourvoir - nbSiègesPourvus; isiège++) {

            // Attribution d'un siège à la liste de moyenne maximale
            double moyenneMax = -1;
            int imax = -1;
            for (int i = 0; i < listesElectorales.length; i++) {
                // Strict comparison means a tie goes to the list with the lower index.
                if (!listesElectorales[i].isElimine() && tMoyennes[i] > moyenneMax) {
                    moyenneMax = tMoyennes[i];
                    imax = i;
                }
            }
            listesElectorales[imax].setSieges(listesElectorales[imax].getSieges() + 1);
            // Recomputed so the same list must beat the others again to win another seat.
            tMoyennes[imax] = (double) listesElectorales[imax].getVoix() / (listesElectorales[imax].getSieges() + 1);
        }
        return listesElectorales;
    }

    @Override
    public ListeElectorale[] getListesElectorales() {
        return this.electionsDao.getListesElectorales();
    }

    @Override
    public void recordResultats(ListeElectorale[] listesElectorales) {
        this.electionsDao.setListesElectorales(listesElectorales);
    }

    @Cacheable(
            cacheManager = "metierCacheManager",
            value = {"nbSiegesAPourvoir"}
    )
    @Override
    public int getNbSiegesAPourvoir() {
        System.out.println("getNbSiegesAPourvoir");
        return this.getElectionsConfig().getNbSiegesAPourvoir();
    }

    @Cacheable(
            cacheManager = "metierCacheManager",
            value = {"seuilElectoral"}
    )
    @Override
    public double getSeuilElectoral() {
        System.out.println("getSeuilElectoral");
        return this.getElectionsConfig().getSeuilElectoral();
    }

    /**
     * Fetches the config from the DAO on first use and returns the stored instance afterwards.
     */
    public ElectionsConfig getElectionsConfig() {
        if (this.electionsConfig == null) {
            this.electionsConfig = this.electionsDao.getElectionsConfig();
        }

        return this.electionsConfig;
    }

}

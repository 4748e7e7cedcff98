package elections.security.client.metier;

import elections.security.client.entities.ListeElectorale;
import elections.security.client.entities.User;

/**
 * Les appels du web service, faits au nom de l'utilisateur.
 */
public interface IElectionsMetier {
    ListeElectorale[] getListesElectorales(User user);
    int getNbSiegesAPourvoir(User user);
    double getSeuilElectoral(User user);
    void recordResultats(User user, ListeElectorale[] listesElectorales);
    ListeElectorale[] calculerSieges(User user, ListeElectorale[] listesElectorales);
}

/*
 * Business-layer contract: read and store electoral lists, read the seat count and threshold, and
 * compute seat allocation.
 */
package elections.metier.service;

import elections.dao.entities.ListeElectorale;

public interface IElectionsMetier {
    ListeElectorale[] getListesElectorales();
    int getNbSiegesAPourvoir();
    double getSeuilElectoral();
    void recordResultats(ListeElectorale[] listesElectorales);
    ListeElectorale[] calculerSieges(ListeElectorale[] listesElectorales);
}

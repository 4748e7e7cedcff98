/*
 * Declares the data-access contract for loading the election configuration and reading or saving
 * the electoral lists.
 */
package elections.dao.service;

import elections.dao.entities.ElectionsConfig;
import elections.dao.entities.ListeElectorale;

public interface IElectionsDao {
    ElectionsConfig getElectionsConfig();

    ListeElectorale[] getListesElectorales();
    void setListesElectorales(ListeElectorale[] listesElectorales);

}

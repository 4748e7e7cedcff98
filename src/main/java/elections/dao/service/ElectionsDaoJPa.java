/*
 * Implements the elections data-access contract over two Spring Data repositories, and is the
 * preferred bean when several implementations exist. Each operation wraps any repository failure
 * in an ElectionsException with its own code: 100 for reading lists, 101 for saving them, 102 for
 * loading the configuration.
 */
package elections.dao.service;

import com.google.common.collect.Lists;

import elections.dao.entities.ElectionsConfig;
import elections.dao.entities.ElectionsException;
import elections.dao.entities.ListeElectorale;
import elections.dao.repositories.ElectionsConfigRepository;
import elections.dao.repositories.ListeElectoraleRepository;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Primary
public class ElectionsDaoJPa implements IElectionsDao {


    @Autowired
    public ElectionsConfigRepository electionsConfigRepository;

    @Autowired
    public ListeElectoraleRepository listeElectoraleRepository;

    @Override
    public ListeElectorale[] getListesElectorales() {
        try {
            // findAll yields an Iterable, so it is copied into a list to build the array; with no
            // rows the result is an empty array.
            ArrayList<ListeElectorale> listes = Lists.newArrayList(listeElectoraleRepository.findAll());
            return listes.toArray(new ListeElectorale[]{});
        } catch (Exception ex) {
            throw new ElectionsException(100, ex);
        }
    }

    @Override
    public void setListesElectorales(ListeElectorale[] listesElectorales) {
        try {
            listeElectoraleRepository.save(Lists.newArrayList(listesElectorales));
        } catch (Exception ex) {
            throw new ElectionsException(101, ex);
        }
    }

    /**
     * After one successful load, the configuration is served from the cache without touching the
     * repository.
     */
    @Override
    @Cacheable(cacheManager = "daoCacheManager", value = "electionsConfig")
    public ElectionsConfig getElectionsConfig() {
        try {
            // Returns the first configuration row; with no rows, next() throws
            // NoSuchElementException, reported as code 102.
            return electionsConfigRepository.findAll().iterator().next();
        } catch (Exception ex) {
            throw new ElectionsException(102, ex);
        }
    }
}

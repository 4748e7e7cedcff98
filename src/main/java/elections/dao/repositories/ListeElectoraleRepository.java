/*
 * Spring Data repository giving create, read, update and delete access to ListeElectorale rows
 * keyed by Long.
 */
package elections.dao.repositories;

import elections.dao.entities.ListeElectorale;

import org.springframework.data.repository.CrudRepository;

public interface ListeElectoraleRepository extends CrudRepository<ListeElectorale, Long> {
}

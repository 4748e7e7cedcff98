/*
 * Spring Data repository giving create, read, update and delete access to ElectionsConfig rows
 * keyed by Long.
 */
package elections.dao.repositories;

import elections.dao.entities.ElectionsConfig;

import org.springframework.data.repository.CrudRepository;

public interface ElectionsConfigRepository extends CrudRepository<ElectionsConfig, Long> {
}

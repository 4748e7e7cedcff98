/*
 * Spring configuration for the business layer: it imports the DAO configuration, registers the
 * components found in the service package and turns on annotation-driven caching.
 */
package elections.metier.config;

import elections.dao.config.AppConfig;

import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;

@Import(AppConfig.class)
@ComponentScan("elections.metier.service")
@EnableCaching
public class MetierConfig {
    @Bean
    public CacheManager metierCacheManager() {
        // The manager is built with exactly these two cache names, each backed by an in-memory
        // concurrent map.
        return new ConcurrentMapCacheManager("nbSiegesAPourvoir", "seuilElectoral");
    }
}

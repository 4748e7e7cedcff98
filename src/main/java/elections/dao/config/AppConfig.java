/*
 * Spring configuration that builds a pooled MySQL DataSource, hands it to a Hibernate JPA entity
 * manager factory and wraps that factory in a JPA transaction manager; Spring passes each bean
 * into the next by parameter type. It also scans the DAO service and repository packages, enables
 * caching, and holds the connection settings and SQL text used by the JDBC DAO.
 */
package elections.dao.config;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

import javax.persistence.EntityManagerFactory;

@ComponentScan(basePackages={"elections.dao.service"})
@EnableJpaRepositories(basePackages={"elections.dao.repositories"})
@EnableCaching
public class AppConfig {
	public final static String URL="jdbc:mysql://localhost:3306/dbelections"; 
	public final static String USER="root"; 
	public final static String PASSWD=""; 
	public final static String DRIVER_CLASSNAME="com.mysql.jdbc.Driver"; 

	// The JDBC DAO reads these columns by position (1 to 6), so their order must stay in step with
	// its getLong/getString/getInt/getBoolean calls.
	public final static String SELECT_LISTES="SELECT ID, VERSION, NOM, VOIX, SIEGES, ELIMINE FROM LISTES";
	public final static String SELECT_CONF="SELECT ID, VERSION, SAP, SEUILELECTORAL, SAP FROM CONF";
	// Placeholders are bound by index: 1 voix, 2 sieges, 3 elimine, 4 id.
	public final static String UPDATE_LISTES="UPDATE LISTES SET VOIX=?, SIEGES=?, ELIMINE=? WHERE ID=?";

	
	@Bean
	public DataSource dataSource() { //Représente le pool de connexion de la base
		DataSource dataSource = new DataSource();
		dataSource.setDriverClassName(DRIVER_CLASSNAME);
		dataSource.setUsername(USER);
		dataSource.setPassword(PASSWD);
		dataSource.setUrl(URL);
		// Only one connection is opened when the pool starts; further ones are opened on demand.
		dataSource.setInitialSize(1);
		return dataSource;
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setDataSource(dataSource);
		factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
		// Entity classes are discovered by package scan, so no persistence.xml is read.
		factory.setPackagesToScan("elections.dao.entities");
		return factory;
	}

	@Bean
	public JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}

	//bean inutilisé par défaut
	@Bean
	@Primary
	public CacheManager unusedCacheManager() {
		return null;
	}

	//ce bean est utilisé par défaut
	//avec un cache simple, non transactionnel
    @Bean
    public CacheManager daoCacheManager() {
        // The cache name must match the value in @Cacheable. Because the other CacheManager is
        // @Primary, callers must name daoCacheManager explicitly.
        return new ConcurrentMapCacheManager("electionsConfig");
    }

}

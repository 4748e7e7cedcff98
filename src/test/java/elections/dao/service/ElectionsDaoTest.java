/*
 * Tests the JDBC DAO and the JPA DAO against a MySQL database restored from its script before
 * every test, each in a fresh AppConfig context that is closed afterwards. Both DAOs go through
 * the same read-then-write check. The JDBC test also inspects the pooled connection for leftover
 * statements, and a JPA test checks that a stale version is refused.
 */
package elections.dao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import elections.Donnees;
import elections.dao.config.AppConfig;
import elections.dao.entities.ElectionsConfig;
import elections.dao.entities.ElectionsException;
import elections.dao.entities.ListeElectorale;

import java.sql.Connection;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ElectionsDaoTest {

    private AnnotationConfigApplicationContext context;

    @Before
    public void setUp() throws Exception {
        Donnees.reinitialiser();
        // The context is created after the reset, so no state carries over from one test to the
        // next.
        context = new AnnotationConfigApplicationContext(AppConfig.class);
    }

    @After
    public void tearDown() {
        context.close();
    }

    @Test
    public void daoJdbcLitEtEcrit() throws Exception {
        verifierLectureEcriture(context.getBean("electionDaoJdbc", IElectionsDao.class));
        // la connexion rendue au pool ne garde aucune requête ouverte
        try (Connection connexion = context.getBean(DataSource.class).getConnection()) {
            // Unwrapping the pooled connection reaches the MySQL driver's own connection, whose
            // active statement count reveals any statements the JDBC DAO left open.
            assertEquals(0, connexion.unwrap(com.mysql.jdbc.Connection.class).getActiveStatementCount());
        }
    }

    @Test
    public void daoJpaLitEtEcrit() {
        verifierLectureEcriture(context.getBean("electionsDaoJPa", IElectionsDao.class));
    }

    @Test
    public void daoJpaRefuseUneVersionPerimee() {
        IElectionsDao dao = context.getBean("electionsDaoJPa", IElectionsDao.class);
        dao.setListesElectorales(new ListeElectorale[]{new ListeElectorale(1L, 1L, "A", 10, 1, false)});
        try {
            // After the first write, version 1 no longer matches the stored one, so resending it
            // must fail with code 101.
            dao.setListesElectorales(new ListeElectorale[]{new ListeElectorale(1L, 1L, "A", 20, 2, false)});
            fail();
        } catch (ElectionsException ex) {
            assertEquals(101, ex.getCode());
        }
        // The refused write changed nothing: the votes still read 10.
        assertEquals(10, dao.getListesElectorales()[0].getVoix());
    }

    private void verifierLectureEcriture(IElectionsDao dao) {
        ElectionsConfig config = dao.getElectionsConfig();
        assertEquals(6, config.getNbSiegesAPourvoir());
        assertEquals(0.05, config.getSeuilElectoral(), 1e-9);
        ListeElectorale[] listes = dao.getListesElectorales();
        assertEquals(5, listes.length);
        assertEquals("B", listes[1].getNom());

        dao.setListesElectorales(new ListeElectorale[]{
                new ListeElectorale(1L, 1L, "A", 1200, 4, false),
                new ListeElectorale(2L, 1L, "B", 30, 0, true)});
        listes = dao.getListesElectorales();
        assertEquals(1200, listes[0].getVoix());
        assertEquals(4, listes[0].getSieges());
        assertTrue(listes[1].isElimine());
        // The third list, absent from the written array, is still returned, with 0 votes.
        assertEquals(0, listes[2].getVoix());
    }
}

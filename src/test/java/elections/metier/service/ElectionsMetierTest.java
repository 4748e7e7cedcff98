/*
 * Checks the seat calculation through the service bean of a MetierConfig context, which is built
 * once for the class after a single database reset. Only calculerSieges is called, with lists
 * built in memory, and the expected results rely on 6 seats and a 5 % threshold.
 */
package elections.metier.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import elections.Donnees;
import elections.dao.entities.ElectionsException;
import elections.dao.entities.ListeElectorale;
import elections.metier.config.MetierConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ElectionsMetierTest {

    private static AnnotationConfigApplicationContext context;
    private static IElectionsMetier metier;

    @BeforeClass
    public static void setUp() throws Exception {
        Donnees.reinitialiser();
        context = new AnnotationConfigApplicationContext(MetierConfig.class);
        metier = context.getBean(IElectionsMetier.class);
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void calculerSiegesParQuotientPuisPlusFortesMoyennes() {
        // 6 sièges, seuil 5 % : D (2,5 %) est éliminée ; QE = 7800 / 6 = 1300 donne 3, 1, 1,
        // le dernier siège va à B (2500 / 2 = 1250 contre 1000 pour A).
        ListeElectorale[] listes = metier.calculerSieges(new ListeElectorale[]{
                liste("A", 4000), liste("B", 2500), liste("C", 1300), liste("D", 200)});
        int[] sieges = new int[listes.length];
        for (int i = 0; i < listes.length; i++) {
            // Seats are compared in the order the lists were passed, so the result must keep the
            // input order.
            sieges[i] = listes[i].getSieges();
        }
        // By the same figures, C's average for a second seat would be 1300 / 2 = 650, below B's
        // 1250.
        assertEquals("[3, 2, 1, 0]", java.util.Arrays.toString(sieges));
        assertFalse(listes[2].isElimine());
        assertTrue(listes[3].isElimine());
    }

    @Test
    public void calculerSiegesSansVoixDonneErreur56() {
        // Every list has zero votes, so there is nothing to share out and code 56 is expected.
        verifierErreur(56, new ListeElectorale[]{liste("A", 0), liste("B", 0)});
    }

    @Test
    public void calculerSiegesToutesEliminéesDonneErreur72() {
        // 21 listes d'une voix : chacune a 4,76 % des voix, sous le seuil de 5 %.
        ListeElectorale[] listes = new ListeElectorale[21];
        for (int i = 0; i < listes.length; i++) {
            listes[i] = liste("L" + i, 1);
        }
        verifierErreur(72, listes);
    }

    /**
     * Fails unless calculerSieges throws an ElectionsException carrying exactly the given code;
     * any other exception type escapes and also fails the test.
     */
    private static void verifierErreur(int code, ListeElectorale[] listes) {
        try {
            metier.calculerSieges(listes);
            fail();
        } catch (ElectionsException ex) {
            assertEquals(code, ex.getCode());
        }
    }

    private static ListeElectorale liste(String nom, int voix) {
        // Null id and version and no seats, as for lists that were never stored.
        return new ListeElectorale(null, null, nom, voix, 0, false);
    }
}

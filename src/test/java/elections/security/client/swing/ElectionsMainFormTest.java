/*
 * Drives the Swing client end to end against the running web service: the database is reset, the
 * service is started, and a client context is built the way the client's Boot builds it. All
 * component work happens on the event thread through invokeAndWait, and actions are triggered by
 * clicking menu items found by their text. The final state is checked in the result list, the
 * message pane and the database.
 */
package elections.security.client.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import elections.Donnees;
import elections.security.client.config.ClientConfig;
import elections.security.client.console.IElectionsUI;
import elections.security.client.entities.User;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ElectionsMainFormTest {

    @Test
    public void saisieCalculEnregistrement() throws Exception {
        Donnees.reinitialiser();
        Donnees.demarrerService();
        // le contexte du client, comme elections.security.client.boot.Boot le crée
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ClientConfig.class);
        context.getBean(UiSession.class).setUser(new User("admin", "admin"));
        ElectionsMainForm form = (ElectionsMainForm) context.getBean(IElectionsUI.class);
        try {
            // An assertion that fails inside invokeAndWait is rethrown wrapped in an
            // InvocationTargetException, which still fails the test.
            SwingUtilities.invokeAndWait(form::run);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(5, form.jComboBoxNomsListes.getItemCount());
                assertTrue(form.jLabelSAP.getText().endsWith(": 6"));
                assertTrue(form.jLabelSE.getText().endsWith(": 0.05"));

                // une liste sans voix : le service répond l'erreur 56
                ajouter(form, 0, "0");
                menu(form, "Calculer").doClick();
                assertTrue(form.jTextPaneMessages.getText().contains("Code erreur : 56"));
                form.jListNomsVoix.setSelectedIndex(0);
                menu(form, "Supprimer").doClick();
                // With its only entry removed, the list is empty and Calculer is disabled.
                assertFalse(form.jMenuItemCalculer.isEnabled());

                ajouter(form, 0, "4000");
                ajouter(form, 1, "2500");
                form.jListNomsVoix.setSelectedIndex(0);
                menu(form, "Supprimer").doClick();
                // A was removed and added again, so it now comes after B; the results keep that
                // order, which is why A is at index 1 below.
                ajouter(form, 0, "4000");
                ajouter(form, 2, "1300");
                ajouter(form, 3, "200");
                menu(form, "Calculer").doClick();
                // There are four results, the eliminated D included.
                assertEquals(4, form.jListResultats.getModel().getSize());
                assertEquals("A : 4000 voix, 3 siège(s)", form.jListResultats.getModel().getElementAt(1));
                menu(form, "Enregistrer").doClick();
                assertEquals("Enregistrement des résultats réalisé", form.jTextPaneMessages.getText());
            });
            // Read outside the event thread once the save is done: seats in ID order are A 3, B 2,
            // C 1, D 0 and 0 for the fifth list.
            assertEquals("32100", Donnees.lireSieges());
            SwingUtilities.invokeAndWait(() -> {
                menu(form, "Effacer").doClick();
                assertEquals(0, form.jListResultats.getModel().getSize());
            });
        } finally {
            // The window is disposed and the context closed even after a failure.
            form.dispose();
            context.close();
        }
    }

    private static void ajouter(ElectionsMainForm form, int liste, String voix) {
        form.jComboBoxNomsListes.setSelectedIndex(liste);
        form.jTextFieldVoixListe.setText(voix);
        menu(form, "Ajouter").doClick();
    }

    private static JMenuItem menu(ElectionsMainForm form, String texte) {
        JMenu menu = form.getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++) {
            // getItem returns null for the separator, hence the null check.
            if (menu.getItem(i) != null && texte.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        throw new IllegalArgumentException(texte);
    }
}

/*
 * Drives the main Swing window for entering votes per electoral list, computing seats through the
 * business layer and saving the results. run() takes the user from the session, then initForm
 * loads the lists, seat count and threshold. The enabled state of the action labels and menu items
 * then steers the sequence add, compute, save. listesSaisies and modèleNomsVoix stay
 * index-aligned. tListesSaisies carries the computed result from doCalculer to doEnregistrer.
 * Every business-layer failure is formatted into jTextPaneMessages instead of being thrown.
 */
package elections.security.client.swing;

import elections.security.client.console.IElectionsUI;
import elections.security.client.entities.ElectionsException;
import elections.security.client.entities.ListeElectorale;
import elections.security.client.entities.User;
import elections.security.client.metier.IElectionsMetier;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("serial")
@Component
public class ElectionsMainForm extends AbstractElectionsMainForm implements IElectionsUI {
    private static final long serialVersionUID = 1L;
    @Autowired
    private IElectionsMetier metier;
    @Autowired
    protected UiSession uiSession;
    /**
     * Set by run before initForm; every metier call passes it.
     */
    protected User user;
    protected DefaultListModel<String> modèleNomsVoix = null;
    protected DefaultListModel<String> modèleRésultats = null;
    protected ListeElectorale[] listes;
    /**
     * Kept parallel to modèleNomsVoix: the same index designates the same entry in both, which
     * doSupprimer relies on when it removes by selected index.
     */
    protected final List<ListeElectorale> listesSaisies = new ArrayList<ListeElectorale>();
    /**
     * Holds a snapshot of listesSaisies, replaced by the seats computed in doCalculer;
     * doEnregistrer sends whatever it holds.
     */
    protected ListeElectorale[] tListesSaisies;

    protected void initForm() {
        super.init();
        // on initialise les modèles des composants de saisie
        modèleNomsVoix = new DefaultListModel<>();
        jListNomsVoix.setModel(modèleNomsVoix);
        modèleRésultats = new DefaultListModel<>();
        jListResultats.setModel(modèleRésultats);

        // la gestion des éléments de la forme présentant les données récoltées
        // lors de la lecture de la source de données

        String info;
        boolean erreur = false;
        // on récupère les listes et autres informations de la source de
        // données
        try {
            // The combo is filled in the same order as listes, so a combo index is also an index
            // into listes, as doAjouter assumes; each item reads like "3 - name".
            listes = metier.getListesElectorales(user);
            for (int i = 0; i < listes.length; i++) {
                jComboBoxNomsListes.addItem(String.format("%s - %s", listes[i].getId(), listes[i].getNom()));
            }
            int nbSiegesAPourvoir = metier.getNbSiegesAPourvoir(user);
            double seuilElectoral = metier.getSeuilElectoral(user);
            // The values are appended to the label's current text rather than replacing it.
            jLabelSAP.setText(jLabelSAP.getText() + nbSiegesAPourvoir);
            jLabelSE.setText(jLabelSE.getText() + seuilElectoral);
            info = "Source de données lue avec succès";
        } catch (ElectionsException ex1) {
            info = getInfoForException("Les erreurs suivantes se sont produites :", ex1);
            erreur = true;
        } catch (RuntimeException ex2) {
            info = getInfoForException("Les erreurs suivantes se sont produites :", ex2);
            erreur = true;
        }
        // On failure the method returns before the action labels are disabled and before the
        // window is centred.
        if (erreur) {
            this.jTextPaneMessages.setText(info);
            this.jTextPaneMessages.setCaretPosition(0);
            return;
        } else {
            this.jTextPaneMessages.setText("");
        }
        // on désactive les labels et les menus nécessitant une action de
        // l'utilisateur
        Utilitaires.setEnabled(new JLabel[]{jLabelAjouter, jLabelCalculer, jLabelEnregistrer, jLabelSupprimer}, false);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemAjouter, jMenuItemCalculer, jMenuItemEnregistrer,
                jMenuItemSupprimer}, false);

        // on centre la forme
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Produces a header line, then the error code, then one "-- " line per message carried by the
     * exception.
     */
    protected String getInfoForException(String message, ElectionsException ex) {
        StringBuilder info = new StringBuilder(String.format("%s -------------\n", message));
        info.append(String.format("Code erreur : %d\n", ex.getCode()));
        for (String erreur : ex.getErreurs()) {
            info.append(String.format("-- %s\n", erreur));
        }
        return info.toString();
    }

    /**
     * Walks the cause chain, one line per throwable; a throwable without a message prints as "--
     * null".
     */
    protected String getInfoForException(String message, Throwable th) {
        StringBuilder info = new StringBuilder(String.format("%s -------------\n", message));
        for (Throwable cause = th; cause != null; cause = cause.getCause()) {
            info.append(String.format("-- %s\n", cause.getMessage()));
        }
        return info.toString();
    }

    @Override
    protected void doAjouter() {
        ListeElectorale l, l2;
        int voix = 0;
        boolean erreur;

        // on vérifie le nombre de voix lues
        try {
            // Empty or non-numeric text throws NumberFormatException and negative counts are
            // flagged. Both cases raise the same dialog; zero is accepted.
            voix = Integer.parseInt(this.jTextFieldVoixListe.getText());
            erreur = (voix < 0);
        } catch (NumberFormatException ex) {
            erreur = true;
        }
        // nombre de voix incorrect ?
        if (erreur) {
            JOptionPane.showMessageDialog(null, "Nombre de voix incorrect", "Elections : erreur",
                    JOptionPane.INFORMATION_MESSAGE);
            this.jTextFieldVoixListe.requestFocus();
            return;
        }
        // on crée la liste saisie à partir de la liste choisie
        l = listes[this.jComboBoxNomsListes.getSelectedIndex()];
        // Builds a fresh entry with the typed vote count and 0 seats, copying id and version from
        // the loaded list. Nothing checks whether that list was already added, so duplicates are
        // possible.
        l2 = new ListeElectorale(l.getNom(), voix, 0, false);
        l2.setId(l.getId());
        l2.setVersion(l.getVersion());
        // la liste saisie est valide - on l'ajoute à la liste
        listesSaisies.add(l2);
        // on l'ajoute à la liste des listes voix
        modèleNomsVoix.addElement(l.getNom() + " : " + this.jTextFieldVoixListe.getText().trim());
        // on met à jour l'IHM
        this.jTextFieldVoixListe.setText("");
        // Ajouter stays disabled until the text field changes again and doMajLabelAjouter
        // re-enables it; Calculer becomes available once an entry exists.
        Utilitaires.setEnabled(new JLabel[]{jLabelCalculer}, true);
        Utilitaires.setEnabled(new JLabel[]{jLabelAjouter}, false);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemCalculer}, true);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemAjouter}, false);

    }

    @Override
    protected void doCalculer() {
        // Snapshot of the entries; if calculerSieges throws, tListesSaisies keeps this uncomputed
        // copy.
        tListesSaisies = listesSaisies.toArray(new ListeElectorale[0]);
        // on calcule les sièges des listes saisies
        String info = null;
        try {
            tListesSaisies = metier.calculerSieges(user, tListesSaisies);
        } catch (ElectionsException ex1) {
            info = getInfoForException("Les erreurs suivantes se sont produites :", ex1);
        } catch (RuntimeException ex2) {
            info = getInfoForException("Les erreurs suivantes se sont produites :", ex2);
        }
        if (info != null) {
            this.jTextPaneMessages.setText(info);
            this.jTextPaneMessages.setCaretPosition(0);
            return;
        }
        // on met à jour l'IHM
        modèleRésultats.clear();
        for (int i = 0; i < tListesSaisies.length; i++) {
            modèleRésultats.addElement(tListesSaisies[i].toString());
        }
        // After a successful computation only Enregistrer is offered; Calculer comes back only
        // through doSupprimer or a new add.
        Utilitaires.setEnabled(new JLabel[]{jLabelEnregistrer}, true);
        Utilitaires.setEnabled(new JLabel[]{jLabelCalculer}, false);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemEnregistrer}, true);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemCalculer}, false);
        this.jTextPaneMessages.setText("Calcul terminé");
    }

    @Override
    protected void doEffacer() {
        // Only the displayed results are cleared; the entries and tListesSaisies are left as they
        // are.
        modèleRésultats.clear();
        Utilitaires.setEnabled(new JLabel[]{jLabelEnregistrer}, false);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemEnregistrer}, false);

    }

    @Override
    protected void doEnregistrer() {
        // on enregistre les résultats dans la source de données
        String info = null;
        try {
            // Sends the array from the last doCalculer.
            metier.recordResultats(user, tListesSaisies);
        } catch (ElectionsException ex1) {
            info = getInfoForException("Les erreurs suivantes se sont produites :", ex1);
        } catch (RuntimeException ex2) {
            info = getInfoForException("Les erreurs suivantes se sont produites :", ex2);
        }
        if (info != null) {
            this.jTextPaneMessages.setText(info);
            this.jTextPaneMessages.setCaretPosition(0);
            return;
        }
        // on met à jour l'IHM
        Utilitaires.setEnabled(new JLabel[]{jLabelEnregistrer}, false);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemEnregistrer}, false);
        this.jTextPaneMessages.setText("Enregistrement des résultats réalisé");

    }

    @Override
    protected void doQuitter() {
        // Terminates the whole JVM with status 0.
        System.exit(0);

    }

    @Override
    protected void doSupprimer() {
        // Supprimer is enabled only after doMajLabelSupprimer saw a selection of index 0 or more.
        // The same index removes the entry from both the display model and listesSaisies, keeping
        // them aligned.
        int index = jListNomsVoix.getSelectedIndex();
        modèleNomsVoix.remove(index);
        listesSaisies.remove(index);
        // on met à jour l'IHM
        Utilitaires.setEnabled(new JLabel[]{jLabelSupprimer}, false);
        // Calculer stays available only while entries remain; the menu item copies the label's
        // state.
        Utilitaires.setEnabled(new JLabel[]{jLabelCalculer}, modèleNomsVoix.size() != 0);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemSupprimer}, false);
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemCalculer}, jLabelCalculer.isEnabled());

    }

    @Override
    protected void doMajLabelAjouter() {
        // Enabled when the trimmed text is non-empty, so "  " keeps it off; the menu item mirrors
        // the label.
        Utilitaires.setEnabled(new JLabel[]{jLabelAjouter}, !jTextFieldVoixListe.getText().trim().equals(""));
        Utilitaires.setEnabled(new JMenuItem[]{jMenuItemAjouter}, jLabelAjouter.isEnabled());

    }

    @Override
    protected void doMajLabelSupprimer() {
        // This method only ever enables; disabling happens in doSupprimer.
        if (jListNomsVoix.getSelectedIndex() >= 0) {
            Utilitaires.setEnabled(new JLabel[]{jLabelSupprimer}, true);
            Utilitaires.setEnabled(new JMenuItem[]{jMenuItemSupprimer}, true);
        }

    }

    @Override
    public void run() {
        // The user must be set before initForm, since its metier calls take it as an argument.
        this.user = uiSession.getUser();
        initForm();
        setVisible(true);
    }

    @Override
    protected void doInformer() {
        JOptionPane.showMessageDialog(this, "TD EI4 AGI", "Informations", JOptionPane.PLAIN_MESSAGE);

    }

}

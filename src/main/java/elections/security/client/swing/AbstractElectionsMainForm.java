/*
 * Builds the client's main window and routes every user action to an abstract do… method that a
 * subclass implements. init() creates the menu, the input row, the two lists and the message pane,
 * so the protected component fields stay null until a subclass calls it. A menu item and a
 * clickable label for the same action share one method. Text edits and list selections call
 * doMajLabelAjouter and doMajLabelSupprimer, so the subclass can enable or disable actions as the
 * input changes.
 */
package elections.security.client.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * La fenêtre principale du client : ses composants et les actions que la forme concrète réalise.
 */
@SuppressWarnings("serial")
public abstract class AbstractElectionsMainForm extends JFrame {

    /**
     * These fields are protected so that the concrete form and the tests in this package can read
     * and drive the components directly.
     */
    protected JComboBox<String> jComboBoxNomsListes;
    protected JTextField jTextFieldVoixListe;
    protected JList<String> jListNomsVoix;
    protected JList<String> jListResultats;
    protected JTextPane jTextPaneMessages;
    protected JLabel jLabelSAP, jLabelSE;
    protected JLabel jLabelAjouter, jLabelSupprimer, jLabelCalculer, jLabelEnregistrer;
    protected JMenuItem jMenuItemAjouter, jMenuItemSupprimer, jMenuItemCalculer, jMenuItemEnregistrer;

    protected abstract void doAjouter();
    protected abstract void doSupprimer();
    protected abstract void doCalculer();
    protected abstract void doEffacer();
    protected abstract void doEnregistrer();
    protected abstract void doInformer();
    protected abstract void doQuitter();
    protected abstract void doMajLabelAjouter();
    protected abstract void doMajLabelSupprimer();

    protected void init() {
        setTitle("Elections");
        // la fermeture de la fenêtre quitte comme le menu Quitter
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // The frame does nothing on its own when closed, so this listener is the only path from
        // the close box to doQuitter.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doQuitter();
            }
        });

        // les menus
        JMenu menu = new JMenu("Elections");
        // Only the four items whose state the subclass toggles are kept in fields; Effacer,
        // Informer and Quitter are reachable only through the menu. The form test finds items by
        // these exact texts.
        jMenuItemAjouter = menuItem(menu, "Ajouter", this::doAjouter);
        jMenuItemSupprimer = menuItem(menu, "Supprimer", this::doSupprimer);
        jMenuItemCalculer = menuItem(menu, "Calculer", this::doCalculer);
        menuItem(menu, "Effacer", this::doEffacer);
        jMenuItemEnregistrer = menuItem(menu, "Enregistrer", this::doEnregistrer);
        menu.addSeparator();
        menuItem(menu, "Informer", this::doInformer);
        menuItem(menu, "Quitter", this::doQuitter);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);

        // la saisie : liste choisie et nombre de voix
        jLabelSAP = new JLabel("Nombre de sièges à pourvoir : ");
        jLabelSE = new JLabel("Seuil électoral : ");
        jComboBoxNomsListes = new JComboBox<>();
        jTextFieldVoixListe = new JTextField(8);
        // All three document callbacks call doMajLabelAjouter, so any insertion or removal in the
        // vote field, even of one character, lets the subclass reassess the Ajouter action.
        jTextFieldVoixListe.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                doMajLabelAjouter();
            }

            public void removeUpdate(DocumentEvent e) {
                doMajLabelAjouter();
            }

            public void changedUpdate(DocumentEvent e) {
                doMajLabelAjouter();
            }
        });
        jLabelAjouter = actionLabel("Ajouter", this::doAjouter);
        // The grid is filled row by row, two cells per row: the two settings labels, then the list
        // choice and the vote field, then a caption and the Ajouter label.
        JPanel saisie = new JPanel(new GridLayout(3, 2, 5, 5));
        saisie.add(jLabelSAP);
        saisie.add(jLabelSE);
        saisie.add(jComboBoxNomsListes);
        saisie.add(jTextFieldVoixListe);
        saisie.add(new JLabel("Voix de la liste choisie"));
        saisie.add(jLabelAjouter);

        // les listes saisies et les résultats
        jListNomsVoix = new JList<>();
        // Every selection change in the entered lists lets the subclass update the Supprimer
        // action.
        jListNomsVoix.addListSelectionListener(e -> doMajLabelSupprimer());
        jListResultats = new JList<>();
        jLabelSupprimer = actionLabel("Supprimer", this::doSupprimer);
        jLabelCalculer = actionLabel("Calculer", this::doCalculer);
        jLabelEnregistrer = actionLabel("Enregistrer", this::doEnregistrer);
        JPanel listes = new JPanel(new GridLayout(1, 2, 5, 5));
        listes.add(panneau("Listes saisies", jListNomsVoix, jLabelSupprimer, jLabelCalculer));
        listes.add(panneau("Résultats", jListResultats, jLabelEnregistrer));

        jTextPaneMessages = new JTextPane();
        jTextPaneMessages.setEditable(false);
        JScrollPane messages = new JScrollPane(jTextPaneMessages);
        messages.setBorder(BorderFactory.createTitledBorder("Messages"));
        messages.setPreferredSize(new Dimension(600, 120));

        JPanel contenu = new JPanel(new BorderLayout(5, 5));
        contenu.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contenu.add(saisie, BorderLayout.NORTH);
        contenu.add(listes, BorderLayout.CENTER);
        contenu.add(messages, BorderLayout.SOUTH);
        setContentPane(contenu);
        setSize(650, 500);
    }

    /**
     * Each item runs its action whenever it is chosen, and items are added to the menu in call
     * order, which fixes the menu's layout.
     */
    private JMenuItem menuItem(JMenu menu, String texte, Runnable action) {
        JMenuItem item = new JMenuItem(texte);
        item.addActionListener(e -> action.run());
        menu.add(item);
        return item;
    }

    // un label cliquable, qui n'agit que lorsqu'il est actif
    private JLabel actionLabel(String texte, Runnable action) {
        JLabel label = new JLabel(texte);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A JLabel still receives mouse clicks while disabled, so this check is what keeps
                // an inactive label from running its action.
                if (label.isEnabled()) {
                    action.run();
                }
            }
        });
        return label;
    }

    /**
     * Builds a titled panel with the list scrolling in the centre and the action labels in a row
     * below it, in the order they were passed.
     */
    private JPanel panneau(String titre, JList<String> liste, JLabel... actions) {
        JPanel boutons = new JPanel();
        for (JLabel action : actions) {
            boutons.add(action);
        }
        JPanel panneau = new JPanel(new BorderLayout());
        panneau.setBorder(BorderFactory.createTitledBorder(titre));
        panneau.add(new JScrollPane(liste), BorderLayout.CENTER);
        panneau.add(boutons, BorderLayout.SOUTH);
        return panneau;
    }
}

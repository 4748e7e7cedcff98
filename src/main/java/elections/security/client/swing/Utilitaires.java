package elections.security.client.swing;

import javax.swing.JComponent;

public class Utilitaires {

    // active ou désactive chacun des composants (labels ou options de menu)
    public static void setEnabled(JComponent[] composants, boolean enabled) {
        for (JComponent composant : composants) {
            composant.setEnabled(enabled);
        }
    }
}

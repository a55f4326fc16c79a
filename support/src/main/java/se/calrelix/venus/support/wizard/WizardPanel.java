/*
 * Embeds a NetBeans WizardDescriptor in an ordinary panel: setupDescriptor attaches a property
 * listener and draws the current step and buttons, and from then on the descriptor's property
 * changes drive the panel. A new step message or option list rebuilds the step area or the button
 * row, error, warning and info texts go to the message label, and a closing value of finish,
 * cancel or closed is passed on to the registered WizardEventListeners.
 */
package se.calrelix.venus.support.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;

/**
 * Shows a wizard inside a window instead of a dialog: the current step, the wizard's error
 * message and its buttons. Listeners learn when the wizard is finished or cancelled.
 */
public class WizardPanel extends JPanel {

    /**
     * Kept in order of registration with no duplicate check, so a listener added twice is told
     * twice.
     */
    private final List<WizardEventListener> listeners = new ArrayList<WizardEventListener>();
    private final JPanel stepPanel = new JPanel(new BorderLayout());
    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    /**
     * A single space rather than an empty string keeps the label at one line's height, so the
     * buttons do not shift when a message comes and goes.
     */
    private final JLabel messageLabel = new JLabel(" ");
    private WizardDescriptor descriptor;

    private final PropertyChangeListener descriptorListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String property = evt.getPropertyName();
            if (NotifyDescriptor.PROP_MESSAGE.equals(property)) {
                showStep();
            } else if (NotifyDescriptor.PROP_OPTIONS.equals(property)) {
                showButtons();
            } else if (WizardDescriptor.PROP_ERROR_MESSAGE.equals(property)
                    || WizardDescriptor.PROP_WARNING_MESSAGE.equals(property)
                    || WizardDescriptor.PROP_INFO_MESSAGE.equals(property)) {
                Object message = evt.getNewValue();
                // All three message kinds share this label, so only the latest one set is shown;
                // null or empty text goes back to the placeholder space.
                messageLabel.setText(message == null || message.toString().isEmpty() ? " " : message.toString());
            } else if (NotifyDescriptor.PROP_VALUE.equals(property)) {
                Object value = evt.getNewValue();
                if (WizardDescriptor.FINISH_OPTION.equals(value)) {
                    fireAccomplished();
                } else if (WizardDescriptor.CANCEL_OPTION.equals(value) || WizardDescriptor.CLOSED_OPTION.equals(value)) {
                    fireCanceled();
                }
            }
        }
    };

    public WizardPanel() {
        super(new BorderLayout());
        // Non-opaque panels let the background of the enclosing window show through.
        setOpaque(false);
        stepPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        stepPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.setOpaque(false);
        southPanel.add(messageLabel, BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        add(stepPanel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);
    }

    public void addWizardEventListener(WizardEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows the given wizard from its current step, in place of any wizard shown before.
     */
    public void setupDescriptor(WizardDescriptor wizardDescriptor) {
        // Detaching from the previous wizard keeps its later changes from redrawing this panel or
        // firing the listeners.
        if (descriptor != null) {
            descriptor.removePropertyChangeListener(descriptorListener);
        }
        // The new descriptor must not be null, since the listener is added to it right away.
        descriptor = wizardDescriptor;
        descriptor.addPropertyChangeListener(descriptorListener);
        // Clears any message left from a previous wizard.
        messageLabel.setText(" ");
        showStep();
        showButtons();
    }

    private void showStep() {
        stepPanel.removeAll();
        Object message = descriptor.getMessage();
        // A step message that is not a Component leaves the step area empty.
        if (message instanceof Component) {
            stepPanel.add((Component) message, BorderLayout.CENTER);
        }
        // The children change while the panel may already be shown, so layout and painting are
        // redone.
        stepPanel.revalidate();
        stepPanel.repaint();
    }

    private void showButtons() {
        buttonPanel.removeAll();
        for (Object option : descriptor.getOptions()) {
            // Options that are not Components get no button.
            if (option instanceof Component) {
                buttonPanel.add((Component) option);
            }
        }
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    private void fireAccomplished() {
        // Iterating over a copy lets a listener add listeners from inside its callback without a
        // ConcurrentModificationException.
        for (WizardEventListener listener : new ArrayList<WizardEventListener>(listeners)) {
            listener.wizardAccomplished();
        }
    }

    private void fireCanceled() {
        for (WizardEventListener listener : new ArrayList<WizardEventListener>(listeners)) {
            listener.wizardCanceled();
        }
    }
}

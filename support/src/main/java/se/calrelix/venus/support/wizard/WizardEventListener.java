package se.calrelix.venus.support.wizard;

/**
 * Told how a wizard shown in a WizardPanel ended.
 */
public interface WizardEventListener {

    /**
     * The user finished the wizard.
     */
    void wizardAccomplished();

    /**
     * The user cancelled the wizard.
     */
    void wizardCanceled();
}

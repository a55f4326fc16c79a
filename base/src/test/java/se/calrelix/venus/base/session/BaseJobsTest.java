/*
 * Runs the client's start-up path end to end against a LocalServer started in setup. The test
 * methods are ordered by name, so job1 through job7 run as one sequence, each relying on state
 * that earlier jobs left in the handlers from HandlerFactory, such as the saved user, the open
 * session and its years. Work on the event thread is awaited with empty invokeAndWait tasks.
 * Dialogs are driven by finding their components with the recursive components helper.
 */
package se.calrelix.venus.base.session;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openide.WizardDescriptor;
import org.openide.util.NbPreferences;
import org.springframework.remoting.RemoteConnectFailureException;

import se.calrelix.venus.base.action.AttachUserToOrganisationAction;
import se.calrelix.venus.base.action.CloseFinancialYearAction;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.action.PrepareClosingOfAccountsAction;
import se.calrelix.venus.base.action.RepostingEquityAction;
import se.calrelix.venus.base.gui.dialog.FinancialYearChangeDialog;
import se.calrelix.venus.base.gui.dialog.FinancialYearDialog;
import se.calrelix.venus.base.model.pluggable.YearEndActionsFactory;
import se.calrelix.venus.base.options.licence.LicencePanel;
import se.calrelix.venus.base.service.LicenceServiceProxy;
import se.calrelix.venus.base.test.Dialogs;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.base.wizard.LicenceSetupWizardIterator;
import se.calrelix.venus.base.wizard.LicenceSetupWizardSettings;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.core.service.exception.NetworkException;
import se.digitman.util.DateUtilities;

/**
 * The start-up jobs of the client shell, run in their order against the real server on temporary
 * data: a tryout licence confirmed through its mail link, the licence check, the first user and
 * login, an organisation opened as session, its financial years, the licence wizard and logout.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BaseJobsTest {

    /**
     * Both fields are set once in setup and shared by all jobs. The key is kept as the server
     * returned it, while the preferences hold it upper-cased.
     */
    private static LocalServer local;
    private static String licenceKey;

    @BeforeClass
    public static void startServerAndCreateTryoutLicence() throws Exception {
        // The licence options as the user leaves them for a custom server: a tryout created from
        // the licence panel is stored with them, and the application restarts with the key.
        local = LocalServer.startWithoutLicence();
        LicenceServiceProxy licenceService = local.getLicenceService();
        licenceKey = licenceService.createTryout("Testbolaget AB", "Test Testsson", "Gatan 1", "12345", "Staden", "Sverige", "test@example.com", "012-34567");
        // A newly created tryout starts unverified; only the mail link confirmation changes that,
        // as the assertion after it checks.
        assertFalse(licenceService.isVerified(licenceKey));
        // The licence handler reports the key in this upper-cased form, which job1 compares
        // against.
        NbPreferences.forModule(LicencePanel.class).put("LICENCE_KEY", licenceKey.toUpperCase());

        // The receiver confirms the licence through the link of the tryout mail.
        local.confirmThroughMailLink();
        assertTrue(licenceService.isVerified(licenceKey));
    }

    @AfterClass
    public static void stopServer() {
        // The server is stopped only once, after the last job, because every job works on the same
        // running server and its data.
        local.stop();
    }

    @Test
    public void job1LicenceCheckAtStart() {
        LicenceHandler licenceHandler = HandlerFactory.getLicenceHandler();
        // These checks depend on the handler having picked up the key stored in setup.
        assertTrue(licenceHandler.isConnectedToServer());
        assertFalse(licenceHandler.isUninitialised());
        assertEquals(licenceKey.toUpperCase(), licenceHandler.getLicenceKey());
        assertTrue(licenceHandler.getLicenceService().verifyLicence(licenceHandler.getLicenceKey()));
        // A fresh tryout is valid and neither expired nor blocked: the check passes silently.
        licenceHandler.checkConnection();
        assertTrue(licenceHandler.getExpirationDate().after(new java.util.Date()));
        assertTrue(licenceHandler.getMaxNbrOfUsers() >= 1);
    }

    @Test
    public void job2FirstUserAndLogin() {
        UserHandler userHandler = HandlerFactory.getUserHandler();
        // No user exists yet on the fresh server, so this job creates the first one.
        assertTrue(userHandler.getUsers().isEmpty());
        VenusUser user = new VenusUser();
        user.setName("Test Testsson");
        user.setUsername("test");
        user.setPassword("hemligt");
        user.setEmail("test@example.com");
        assertNotNull(userHandler.saveUser(user));
        assertEquals(1, userHandler.getUsers().size());

        // A wrong password yields null rather than an exception.
        assertNull(userHandler.getUserByLoginAttempt("test", "fel"));
        VenusUser loggedIn = userHandler.getUserByLoginAttempt("test", "hemligt");
        assertNotNull(loggedIn);
        // Setting the user publishes it in the handler's lookup, checked by identity below; job7
        // later clears it by setting null.
        userHandler.setUser(loggedIn);
        assertSame(loggedIn, userHandler.getLookup().lookup(VenusUser.class));
        // The new user belongs to no organisation yet; job3 adds the first one.
        assertTrue(HandlerFactory.getSessionHandler().getOrganisations().isEmpty());
    }

    @Test
    public void job3CreateAndOpenOrganisation() throws Exception {
        assertTrue(HandlerFactory.getLicenceHandler().isSaveable(new Organisation()));
        Organisation organisation = new Organisation();
        organisation.setName("Testbolaget AB");
        organisation.setCorporateIdentityNumber("556036-0793");
        // As OrganisationInfoTopComponent saves a new organisation.
        Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(organisation);
        // After the new id is attached, the session handler lists exactly one organisation, as
        // counted below.
        new AttachUserToOrganisationAction().performTask(id);
        Organisation saved = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);
        assertEquals(1, HandlerFactory.getSessionHandler().getOrganisations().size());

        // Opening the organisation creates the session. Its fingerprint equals the organisation's
        // database name, and it is published in the session handler's lookup.
        new OpenOrganisationAction(saved).performTask();
        Session session = HandlerFactory.getSession();
        assertNotNull(session);
        assertEquals(saved.getDatabaseName(), session.getFingerprint());
        assertSame(session, HandlerFactory.getSessionHandler().getLookup().lookup(Session.class));
        // A new organisation has no financial years; job4 creates the first one.
        assertTrue(session.getFinancialYears().isEmpty());
    }

    @Test
    public void job4FinancialYears() throws Exception {
        Session session = HandlerFactory.getSession();
        // Collects every FinancialYearEvent the session handler fires while the observer is
        // registered. The finally block removes the observer, so later jobs do not feed this list.
        final List<FinancialYearEvent> events = new ArrayList<FinancialYearEvent>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                events.add((FinancialYearEvent) arg);
            }
        };
        HandlerFactory.getSessionHandler().addFinancialYearObserver(observer);
        try {
            // As FinancialYearDialog creates the first year, with an accounting plan.
            FinancialYear year = new FinancialYear(new DateUtilities(2025, 1, 1).get(), new DateUtilities(2025, 12, 31).get());
            AccountingPlanProvider plans = new AccountingPlanProvider();
            // Uses the first accounting plan label offered for the organisation.
            year.setAccountingPlan(plans.getAccountingPlan(plans.getLabels(session.getOrganisation()).iterator().next()));
            Long yearId = session.getFinancialYearService().save(year);
            // The proxy tells its observers (the session's year cache) on the event thread.
            EventQueue.invokeAndWait(() -> { });
            assertEquals(1, session.getFinancialYears().size());

            // Choosing the active year fires a CHANGE event and publishes that year in the session
            // handler's lookup.
            session.setFinancialYearId(yearId);
            assertEquals(yearId, session.getFinancialYearId());
            assertEquals(FinancialYearOperation.CHANGE, events.get(events.size() - 1).getOperation());
            assertEquals(yearId, HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class).getId());

            // Setting the same year again is no change.
            int eventCount = events.size();
            session.setFinancialYearId(yearId);
            assertEquals(eventCount, events.size());

            // FinancialYearChangeDialog moves the end date of the last year and saves it.
            final FinancialYear changed = session.getFinancialYearService().find(yearId);
            // A one-element array lets the lambda hand the dialog out, because locals captured by
            // a lambda must be effectively final.
            final FinancialYearChangeDialog[] dialog = new FinancialYearChangeDialog[1];
            // The dialog is built and driven on the event thread. With EnabledChanges.END only the
            // second date picker, the end date, is editable, and clicking the default button
            // saves.
            EventQueue.invokeAndWait(() -> {
                dialog[0] = new FinancialYearChangeDialog(changed, FinancialYearChangeDialog.EnabledChanges.END);
                List<JXDatePicker> pickers = components(dialog[0].getContentPane(), JXDatePicker.class);
                assertFalse(pickers.get(0).isEnabled());
                pickers.get(1).setDate(new DateUtilities(2026, 6, 30).get());
                dialog[0].getRootPane().getDefaultButton().doClick();
            });
            assertEquals(FinancialYearChangeDialog.Result.CHANGED, dialog[0].getResult());
            assertEquals("2026-06-30", new DateUtilities(session.getFinancialYears().get(0).getStopDate()).toString());

            // The status is set directly through the service, without the confirmation that job4b
            // goes through with the preparation action.
            session.getFinancialYearService().updateStatus(yearId, FinancialYear.Status.END_OF_YEAR);
            assertEquals(FinancialYear.Status.END_OF_YEAR, session.getFinancialYearService().find(yearId).getStatus());
            // Closing is offered on the active year in its closing period; a first year has nothing to repost.
            List<javax.swing.Action> yearEndActions = new YearEndActionsFactory().getActions(session.getFinancialYearService().find(yearId));
            assertEquals(1, yearEndActions.size());
            assertTrue(yearEndActions.get(0) instanceof CloseFinancialYearAction);

            // FinancialYearDialog removes the last year, also while no year is active.
            session.getFinancialYearService().save(new FinancialYear(new DateUtilities(2026, 7, 1).get(), new DateUtilities(2027, 6, 30).get()));
            EventQueue.invokeAndWait(() -> { });
            assertEquals(2, session.getFinancialYears().size());
            // The year that follows another may get the equity reposted; it is neither active nor closing.
            yearEndActions = new YearEndActionsFactory().getActions(session.getFinancialYears().get(1));
            assertEquals(1, yearEndActions.size());
            assertTrue(yearEndActions.get(0) instanceof RepostingEquityAction);
            session.setFinancialYearId(null);
            final FinancialYearDialog yearDialog = FinancialYearDialog.getInstance();
            // Queued with invokeLater so that the test thread does not block if setVisible blocks;
            // the next invokeAndWait task still runs on the event thread while the dialog is
            // showing.
            EventQueue.invokeLater(() -> yearDialog.setVisible(true));
            EventQueue.invokeAndWait(() -> {
                JList<?> years = components(yearDialog.getContentPane(), JList.class).get(0);
                // Selects the last row, the second year, so the year left afterwards is the first
                // one saved.
                years.setSelectedIndex(years.getModel().getSize() - 1);
                for (JButton button : components(yearDialog.getContentPane(), JButton.class)) {
                    // The button is found by its label text, so only a button showing exactly this
                    // label is clicked.
                    if ("Ta bort".equals(button.getText())) {
                        button.doClick();
                    }
                }
                yearDialog.setVisible(false);
            });
            assertEquals(1, session.getFinancialYears().size());
            assertEquals(yearId, session.getFinancialYears().get(0).getId());
        } finally {
            HandlerFactory.getSessionHandler().removeFinancialYearObserver(observer);
        }
    }

    /**
     * Depth-first search in component order. A matching component is collected without searching
     * inside it, so matches nested in a match are not found. With no match the list is empty, and
     * callers that take get(0) then throw.
     */
    private static <T> List<T> components(Container container, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                result.add(type.cast(component));
            } else if (component instanceof Container) {
                result.addAll(components((Container) component, type));
            }
        }
        return result;
    }

    @Test
    public void job4bCloseFinancialYear() throws Exception {
        // Relies on job4 having left exactly one year, which it set to END_OF_YEAR. The year is
        // reopened and made active before the closing is begun.
        Session session = HandlerFactory.getSession();
        Long yearId = session.getFinancialYears().get(0).getId();
        session.getFinancialYearService().updateStatus(yearId, FinancialYear.Status.OPEN);
        session.setFinancialYearId(yearId);
        // A sale and a purchase: 1000 income and 800 cost leave a result of 200.
        session.getVoucherService().save(voucher("Försäljning", new DateUtilities(2025, 3, 15).get(), "1930", 1250, "3001", -1000, "2611", -250));
        session.getVoucherService().save(voucher("Inköp", new DateUtilities(2025, 4, 10).get(), "4010", 800, "2641", 200, "1930", -1000));

        // The user begins the closing and then, in the same session, closes the year and has its
        // result booked.
        FinancialYear year = session.getFinancialYear();
        // The answer is registered before the action that asks the question. The question must
        // equal the dialog's message exactly, including the HTML wrapper and the date formatting.
        answerDialog("<html>Vill du påbörja bokslutet för räkenskapsåret " + new DateUtilities(year.getStartDate())
                + " - " + new DateUtilities(year.getStopDate()) + "?</html>", "Ja");
        new PrepareClosingOfAccountsAction(year).performTask();
        // Both answers are registered before the close action runs, since that action asks both
        // questions.
        answerDialog("Vill du stänga räkenskapsåret?", "Ja");
        answerDialog("Årets resultat kommer bokföras automatiskt. Vill du fortsätta?", "Ja");
        new CloseFinancialYearAction().performTask();
        assertEquals(FinancialYear.Status.CLOSED, session.getFinancialYearService().find(yearId).getStatus());

        // The result voucher is saved before the year closes: 8999 against 2099 for a limited company.
        Voucher result = null;
        // If several vouchers carry this text, the last one found is checked.
        for (Voucher voucher : session.getVoucherService().findByFinancialYearId(yearId)) {
            if ("Automatisk bokning av årets resultat".equals(voucher.getText())) {
                result = voucher;
            }
        }
        assertNotNull(result);
        assertEquals(2, result.getTransactionRecords().size());
        for (TransactionRecord record : result.getTransactionRecords()) {
            if ("8999".equals(record.getAccount().getNumber())) {
                assertEquals(200.0, record.getAmount(), 0.001);
            } else {
                assertEquals("2099", record.getAccount().getNumber());
                assertEquals(-200.0, record.getAmount(), 0.001);
            }
        }
        // Leaves no active year for the jobs that follow.
        session.setFinancialYearId(null);
    }

    /**
     * A voucher of the active year's series A; rows are account number and amount pairs.
     */
    private static Voucher voucher(String text, java.util.Date date, Object... rows) {
        Session session = HandlerFactory.getSession();
        Voucher voucher = new Voucher();
        voucher.setVoucherNumberSeries(session.getFinancialYear().getVoucherNumberSeries("A"));
        voucher.setDate(date);
        voucher.setText(text);
        voucher.setSignature("TT");
        for (int i = 0; i < rows.length; i += 2) {
            TransactionRecord record = new TransactionRecord();
            record.setAccount(session.getAccountService().findByNumberAndAccountingPlan((String) rows[i], session.getFinancialYear().getAccountingPlan(), true));
            record.setAmount(((Number) rows[i + 1]).doubleValue());
            voucher.addTransactionRecord(record);
        }
        return voucher;
    }

    /**
     * Answers the next dialog that asks the given question by pressing the button with the given
     * text.
     */
    private static void answerDialog(final String question, final String buttonText) {
        Dialogs.answerNext(dialog -> {
            List<JOptionPane> panes = components(dialog, JOptionPane.class);
            // The message is compared with equals, so only a message identical to the question
            // matches.
            return panes.isEmpty() || !question.equals(panes.get(0).getMessage()) ? null : () -> {
                for (JButton button : components(panes.get(0), JButton.class)) {
                    if (buttonText.equals(button.getText())) {
                        button.doClick();
                    }
                }
            };
        });
    }

    @Test
    public void job5LicenceWizardSettings() {
        LicenceSetupWizardIterator iterator = new LicenceSetupWizardIterator();
        WizardDescriptor wizard = new WizardDescriptor(iterator);
        iterator.init(wizard);
        // Storing from the first page alone writes every property, because each page stores the
        // whole subscription state.
        iterator.current().storeSettings(wizard);
        // Nothing chosen: no subscription change, no demo modules, counts left to the licence.
        assertEquals(Boolean.FALSE, wizard.getProperty(LicenceSetupWizardSettings.PROP_SUBSCRIPTION_CHANGE));
        assertTrue(((List<?>) wizard.getProperty(LicenceSetupWizardSettings.PROP_DEMO_MODULES)).isEmpty());
        assertNull(wizard.getProperty(LicenceSetupWizardSettings.PROP_NUM_OF_USERS));
        // The iterator is still on the first of its two pages.
        assertTrue(iterator.hasNext());
    }

    @Test
    public void job6ServerCallerSurvivesLostConnection() {
        // execute catches both connection failure types and returns null. The status update and
        // the reconnection are only queued on the event thread, not run on the test thread.
        assertNull(new ServerCaller<String>() {
            @Override
            protected String processByNetwork() {
                throw new RemoteConnectFailureException("test", null);
            }
        }.execute());
        assertNull(new ServerCaller<String>() {
            @Override
            protected String processByNetwork() {
                throw new NetworkException("test", null);
            }
        }.execute());
    }

    @Test
    public void job7Logout() throws Exception {
        // A username is stored first so the check below can see logout clear it. The default "x"
        // tells an empty stored value apart from a missing one.
        NbPreferences.forModule(UserHandler.class).put(UserHandler.USERNAME, "test");
        HandlerFactory.getUserHandler().setUser(null);
        // The user lookup change closes the session.
        assertNull(HandlerFactory.getSession());
        assertNull(HandlerFactory.getSessionHandler().getLookup().lookup(Session.class));
        assertEquals("", NbPreferences.forModule(UserHandler.class).get(UserHandler.USERNAME, "x"));
        // With no user set, no organisations are listed.
        assertTrue(HandlerFactory.getSessionHandler().getOrganisations().isEmpty());
    }
}

/*
 * Tests the CommandExecutor's key checks, the licence rules and the ledger against services on a
 * temporary data directory. The class setup seeds the licence database with an administrator and
 * wires the services to one executor, mostly through their private executor field. Each test
 * stores fresh licences with storeLicence, whose counter gives every call a new key, so tests
 * never share a licence. Keys then select the licence's users and organisations, and an
 * organisation's fingerprint selects its books.
 */
package se.calrelix.venus.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import javax.persistence.NoResultException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import se.calrelix.venus.core.domain.DomainException;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation.ModuleLicenceAssociationStatus;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.server.LicenceDatabaseSeeder;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.exception.LicenceExpirationException;
import se.calrelix.venus.core.service.exception.ServiceException;
import se.calrelix.venus.core.service.ledger.LedgerService;
import se.calrelix.venus.core.service.ledger.LedgerServiceImpl;

/**
 * The executor's key rules, the licence rules and the ledger, through the services on a temporary data
 * directory.
 */
public class LicenceRulesTest {

	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; storeLicence takes DAY for a
	 * valid key and −DAY for one that expired a day ago.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final String ACCOUNTING = "se.calrelix.venus.accounting";
	private static final String INVOICING = "se.calrelix.venus.invoicing";
	private static final String LEDGER = "se.calrelix.venus.ledger";
	// The commercial client modules that need no licence of their own (ModuleInfo.isLicensable() false)
	private static final String[] FREE = {LEDGER, "se.calrelix.venus.article", "se.calrelix.venus.customer"};

	private static File dataDirectory;
	private static CommandExecutor executor;
	private static LicenceService licenceService;
	private static UserService userService;
	private static OrganisationService organisationService;
	private static OrderService orderService;
	private static LedgerService ledgerService;

	@BeforeClass
	public static void setUp() throws Exception {
		dataDirectory = Files.createTempDirectory("venus-licence").toFile();
		executor = new CommandExecutor(dataDirectory);
		// Seeds the administrator account that the administrator calls below check with these
		// credentials.
		new LicenceDatabaseSeeder(executor).seed("admin", "hemligt");
		// Built with the executor directly; the other services get it by reflection instead.
		licenceService = new LicenceServiceImpl(executor);
		userService = inject(new UserServiceImpl());
		organisationService = inject(new OrganisationServiceImpl());
		orderService = inject(new OrderServiceImpl());
		ledgerService = inject(new LedgerServiceImpl());
	}

	@AfterClass
	public static void tearDown() {
		executor.close();
		delete(dataDirectory);
	}

	@Test
	public void executorSelectsDatabasesByCheckedKeys() {
		// An empty key and a key that is not stored both fail before any database opens, each with
		// its own message.
		assertLicenceException("", "Licensnyckel saknas");
		assertLicenceException("OKND-NYCK-EL00-0000", "Ogiltig licensnyckel");
		// A key with a semicolon and quotes is refused as invalid, just like an unknown key.
		assertLicenceException("X;INIT=RUNSCRIPT FROM 'x'", "Ogiltig licensnyckel");

		String key = storeLicence(DAY, false);
		Organisation organisation = new Organisation();
		organisation.setName("Bolaget AB");
		Long id = organisationService.save(key, organisation);
		String fingerprint = organisationService.find(key, id).getDatabaseName();
		// The fingerprint is built from the licence key, which is how the executor ties a database
		// to a checked licence.
		assertTrue(fingerprint.startsWith(key));
		// The books open under the fingerprint, but not under a made-up one of the same licence
		assertTrue(userService.getUsers(key).isEmpty());
		// execute with the fingerprint opens the organisation's own books, which start with no
		// financial years.
		assertTrue(executor.execute(new AbstractServiceCommand<Boolean>() {
			@Override
			public Boolean execute() {
				return getDaoFactory().getFinancialYearDao().findAll().isEmpty();
			}
		}, fingerprint));
		try {
			executor.execute(new AbstractServiceCommand<Void>() {
				@Override
				public Void execute() {
					return null;
				}
			}, key + "_PAHITTAD");
			fail("Unregistered fingerprint");
		} catch (ServiceException ex) {
		}

		// A command's NoResultException reaches the client as the cause
		try {
			userService.generateNewPassword(key, "okand@example.com");
			fail("Unknown e-mail");
		} catch (ServiceException ex) {
			assertTrue(ex.getCause() instanceof NoResultException);
		}

		// Expired and blocked licences close their databases
		String expired = storeLicence(-DAY, false);
		// Tested outside assertLicenceException, which fails on the expiry subtype.
		try {
			userService.getUsers(expired);
			fail("Expired licence");
		} catch (LicenceExpirationException ex) {
		}
		assertLicenceException(storeLicence(DAY, true), "Licensen är blockerad");
	}

	@Test
	public void licenceIsValidOnlyStoredUnblockedAndUnexpired() {
		String valid = storeLicence(DAY, false);
		String expired = storeLicence(-DAY, false);
		String blocked = storeLicence(DAY, true);
		// Only the licence that is stored, unblocked and unexpired passes; isBlocked still reports
		// the blocked one as blocked.
		assertTrue(licenceService.verifyLicence(valid));
		assertFalse(licenceService.verifyLicence(expired));
		assertFalse(licenceService.verifyLicence(blocked));
		assertTrue(licenceService.isBlocked(blocked));
		assertFalse(licenceService.verifyLicence("OKND-NYCK-EL00-0000"));
		assertFalse(licenceService.verifyLicenceExistence("OKND-NYCK-EL00-0000"));
		// An unknown key gives null for its expiry date instead of throwing.
		assertNull(licenceService.getExpirationDate("OKND-NYCK-EL00-0000"));
		assertNotNull(licenceService.getExpirationDate(valid));

		// Administrator calls need the administrator's password, which is stored hashed
		try {
			licenceService.create("admin", "fel");
			fail("Wrong administrator password");
		} catch (LicenceException ex) {
		}
		// The stored password differs from the one given, so it is not kept as plain text.
		assertFalse("hemligt".equals(licenceService.getAdministrators("admin", "hemligt").get(0).getPassword()));
		String created = licenceService.create("admin", "hemligt");
		// Created keys are all upper case, and a new key is valid at once.
		assertEquals(created.toUpperCase(), created);
		assertTrue(licenceService.verifyLicence(created));
	}

	@Test
	public void modulesFollowAssociationsAndDemoExpiry() {
		String key = storeLicence(DAY, false);
		// Modules not sold separately come with every valid licence
		assertEquals(new HashSet<String>(Arrays.asList(FREE)), licenceService.getLicensedModuleIds(key));
		// Two modules can be tried as demos at first; starting the accounting demo uses one,
		// leaving one.
		assertEquals(2, licenceService.findAvailableDemoModules(key).size());

		assertTrue(licenceService.addModuleLicenceAssociation(key, ACCOUNTING, ModuleLicenceAssociationStatus.DEMO));
		// A second DEMO association for the same module returns false instead of renewing the
		// demo.
		assertFalse("A demo cannot start over", licenceService.addModuleLicenceAssociation(key, ACCOUNTING, ModuleLicenceAssociationStatus.DEMO));
		assertEquals(new HashSet<String>(Arrays.asList(FREE[0], FREE[1], FREE[2], ACCOUNTING)), licenceService.getLicensedModuleIds(key));
		assertEquals(1, licenceService.findAvailableDemoModules(key).size());

		// The demo end is moved to two days ago, and the accounting module drops out of the
		// licensed set.
		licenceService.updateModuleLicenceAssociation(key, ACCOUNTING, ModuleLicenceAssociationStatus.DEMO, new Date(System.currentTimeMillis() - 2 * DAY));
		assertEquals(new HashSet<String>(Arrays.asList(FREE)), licenceService.getLicensedModuleIds(key));

		// The one remaining demo module is bought as a six-month subscription; it is invoicing, as
		// the next assertion shows. The 3 becomes the licence's user limit.
		licenceService.updateLicenceAfterConfigurationByUser(key, se.calrelix.venus.core.domain.licence.InvoicingInterval.SIX_MONTHS,
				Arrays.asList(licenceService.findAvailableDemoModules(key).iterator().next()), 3, 2);
		assertTrue(licenceService.getLicensedModuleIds(key).contains(INVOICING));
		assertTrue(licenceService.isSubscription(key));
		assertTrue(licenceService.isSixMonthSubscription(key));
		assertEquals(3, licenceService.getMaxNbrOfUsers(key));

		// Nothing for a licence that is no longer valid
		String expired = storeLicence(-DAY, false);
		// Even an ACTIVE association on an expired licence yields an empty set, free modules
		// included.
		licenceService.addModuleLicenceAssociation(expired, INVOICING, ModuleLicenceAssociationStatus.ACTIVE);
		assertTrue(licenceService.getLicensedModuleIds(expired).isEmpty());
	}

	@Test
	public void licenceUpdatesKeepOneRowPerProperty() {
		String key = storeLicence(DAY, false);
		// As the licence administration edits one licence object: one property, then another, then the first again
		LicenceKey licence = licenceService.getLicencesById(key, "admin", "hemligt").get(0);
		licence.setProperty("Region", "Norr");
		licenceService.update(licence, "admin", "hemligt");
		licence.setProperty("Kommun", "Umeå");
		licenceService.update(licence, "admin", "hemligt");
		licence.setProperty("Region", "Söder");
		licenceService.update(licence, "admin", "hemligt");
		// One row per property name across the licence database: Region was set twice but has one
		// row, and Kommun has one, for 1 + 1 = 2. Only this test uses these names.
		assertEquals(2, executor.executeInTransaction(new AbstractServiceCommand<Integer>() {
			@Override
			public Integer execute() {
				return getDaoFactory().getLicencePropertyDao().findByName("Region").size()
						+ getDaoFactory().getLicencePropertyDao().findByName("Kommun").size();
			}
		}, null).intValue());
		LicenceKey stored = licenceService.getLicencesById(key, "admin", "hemligt").get(0);
		assertEquals("Söder", stored.getProperty("Region"));
		assertEquals("Umeå", stored.getProperty("Kommun"));
		// Removing a property and updating deletes its row, so it reads back as null.
		stored.removeProperty("Kommun");
		licenceService.update(stored, "admin", "hemligt");
		assertNull(licenceService.getLicencesById(key, "admin", "hemligt").get(0).getProperty("Kommun"));
	}

	@Test
	public void usersStayWithinTheLicence() {
		String key = storeLicence(DAY, false);
		VenusUser admin = user("Anna");
		// Saved with no creator on a licence without users, the first user becomes the
		// administrator.
		admin.setId(userService.save(key, admin, null));
		assertTrue(userService.find(key, admin.getId()).isAdmin());
		// Login takes the lower-cased username and the password and returns the user when they
		// match.
		assertEquals(admin.getId(), userService.getUserByLoginAttempt(key, "anna", "lösen").getId());
		try {
			// The stored licence allows one user by default, so a second is refused with the limit
			// in the message.
			userService.save(key, user("Bertil"), admin);
			fail("One user licensed");
		} catch (LicenceException ex) {
			assertEquals("Licensierat antal användare är uppnått (1 st)", ex.getMessage());
		}
		// Raising the limit to 2 lets the administrator add one more user.
		licenceService.setNbrOfUsers(key, 2);
		VenusUser second = user("Bertil");
		second.setId(userService.save(key, second, admin));
		try {
			userService.save(key, user("Cecilia"), second);
			fail("Only the administrator adds users");
		} catch (ServiceException ex) {
		}
		try {
			// The arguments are the user to delete and the acting user; here the non-administrator
			// acts, so it is refused.
			userService.delete(key, admin, second);
			fail("Only the administrator deletes users");
		} catch (ServiceException ex) {
		}
		userService.delete(key, second, admin);
		assertEquals(1, userService.getUsers(key).size());

		// Users may be set up before the licence is confirmed, but nobody logs in
		String unconfirmed = storeLicence(DAY, false, false);
		userService.save(unconfirmed, user("Anna"), null);
		assertFalse(licenceService.isVerified(unconfirmed));
		// Saving succeeded, but login returns null instead of throwing while the licence is
		// unconfirmed.
		assertNull(userService.getUserByLoginAttempt(unconfirmed, "anna", "lösen"));
	}

	@Test
	public void ledgerRefusesSendingAnInvoiceTwice() {
		String key = storeLicence(DAY, false);
		Organisation organisation = new Organisation();
		organisation.setName("Bolaget AB");
		String fingerprint = organisationService.find(key, organisationService.save(key, organisation)).getDatabaseName();
		// A default invoice saved into the new organisation's books gives the ledger events
		// something to refer to.
		Invoice invoice = orderService.saveInvoice(fingerprint, orderService.createInvoiceWithDefaultSettingsAndEmptyArticleData(fingerprint));

		BusinessEvent sent = ledgerService.save(fingerprint, new InvoicingEvent(invoice, InvoicingEvent.Type.SENT, null));
		assertNotNull(sent.getId());
		try {
			// An invoice may have one SENT event; the second is refused with a DomainException
			// from the domain layer.
			ledgerService.save(fingerprint, new InvoicingEvent(invoice, InvoicingEvent.Type.SENT, null));
			fail("Sent twice");
		} catch (DomainException ex) {
		}
		BusinessEvent payment = ledgerService.save(fingerprint, new InvoicingEvent(invoice, InvoicingEvent.Type.PAYMENT, 100.0));
		assertEquals(2, ledgerService.findAll(fingerprint).size());
		ledgerService.delete(fingerprint, payment);
		assertNull(ledgerService.findById(fingerprint, payment.getId()));
		// Deleting the payment leaves the SENT event, so the invoice lists one event.
		assertEquals(1, orderService.findInvoiceById(fingerprint, invoice.getId()).getEvents().size());
	}

	/**
	 * Builds an unsaved user whose username is the name in lower case, with a fixed password that
	 * the login checks use.
	 */
	private static VenusUser user(String name) {
		VenusUser user = new VenusUser();
		user.setName(name);
		user.setUsername(name.toLowerCase());
		user.setPassword("lösen");
		return user;
	}

	/**
	 * Expects getUsers to fail with a LicenceException that is not the expiry variant and carries
	 * exactly this message.
	 */
	private static void assertLicenceException(String key, String message) {
		try {
			userService.getUsers(key);
			fail("Key " + key);
		} catch (LicenceException ex) {
			assertFalse(ex instanceof LicenceExpirationException);
			assertEquals(message, ex.getMessage());
		}
	}

	/**
	 * Counter for storeLicence. It is shared by all tests and never reset, so each call yields a
	 * distinct key such as TEST-1, TEST-2 and so on.
	 */
	private static int licences;

	/**
	 * Stores a confirmed licence.
	 */
	private static String storeLicence(long expiresIn, boolean blocked) {
		return storeLicence(expiresIn, blocked, true);
	}

	/**
	 * A licence expiring this many milliseconds from now.
	 */
	private static String storeLicence(final long expiresIn, final boolean blocked, final boolean confirmed) {
		final String key = "TEST-" + (++licences);
		executor.executeInTransaction(new AbstractServiceCommand<Void>() {
			@Override
			public Void execute() {
				LicenceKey licence = new LicenceKey(key);
				licence.setExpires(new Date(System.currentTimeMillis() + expiresIn));
				licence.setBlocked(blocked);
				licence.setConfirmed(confirmed);
				getDaoFactory().getLicenceKeyDao().save(licence);
				return null;
			}
		}, null);
		return key;
	}

	/**
	 * Points the service's private commandExecutor field at the test executor; the class must
	 * declare that field itself.
	 */
	private static <T> T inject(T service) throws Exception {
		Field field = service.getClass().getDeclaredField("commandExecutor");
		field.setAccessible(true);
		field.set(service, executor);
		return service;
	}

	/**
	 * Deletes depth first; listFiles returns null for a plain file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

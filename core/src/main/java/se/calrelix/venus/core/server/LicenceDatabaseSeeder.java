package se.calrelix.venus.core.server;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.licence.LicenceRules;

/**
 * Fills what the licence database needs before anyone can use it: the optional modules, whose
 * ids are the code names of the client modules, and the first licence administrator, who can then
 * add the others.
 */
public class LicenceDatabaseSeeder {

	private static final OptionalModule[] MODULES = {
		new OptionalModule("se.calrelix.venus.accounting", "Bokföring", true),
		new OptionalModule("se.calrelix.venus.invoicing", "Fakturering", true),
		new OptionalModule("se.calrelix.venus.ledger", "Reskontra", false),
		new OptionalModule("se.calrelix.venus.article", "Artikelregister", false),
		new OptionalModule("se.calrelix.venus.customer", "Kundregister", false)
	};

	private final CommandExecutor commandExecutor;

	public LicenceDatabaseSeeder(CommandExecutor commandExecutor) {
		this.commandExecutor = commandExecutor;
	}

	/**
	 * Adds the modules missing, and the administrator when there is none yet.
	 * @param adminName User name of the first administrator.
	 * @param adminPassword Password of the first administrator.
	 * @throws IllegalStateException when there is no administrator and no name and password are given.
	 */
	public void seed(final String adminName, final String adminPassword) {
		commandExecutor.executeInTransaction(new AbstractServiceCommand<Void>() {

			@Override
			public Void execute() {
				DaoFactory factory = getDaoFactory();
				for (OptionalModule module : MODULES) {
					if (factory.getOptionalModuleDao().findByPrimaryKey(module.getId()) == null) {
						factory.getOptionalModuleDao().save(new OptionalModule(module.getId(), module.getName(), module.isLicensable()));
					}
				}
				if (factory.getAdministratorDao().findAll().isEmpty()) {
					if (adminName == null || adminName.isEmpty() || adminPassword == null || adminPassword.isEmpty()) {
						throw new IllegalStateException("Ingen licensadministratör finns: ange " + VenusServer.ADMIN_NAME_PROPERTY
								+ " och " + VenusServer.ADMIN_PASSWORD_PROPERTY);
					}
					factory.getAdministratorDao().save(new Administrator(adminName, adminName, LicenceRules.hashPassword(adminPassword)));
				}
				return null;
			}
		}, null);
	}
}

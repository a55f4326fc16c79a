/*
 * Manages the organisations stored in a licence's own database. Every call passes the licence key,
 * so the executor first checks that the licence exists and is neither blocked nor expired, then
 * runs the command there, with each save and delete in its own transaction. Saving a new
 * organisation takes two steps in a fixed order: the save in the licence database, then the setup
 * of the new organisation's own database under its fingerprint. getSampleBox bypasses the executor
 * and reads a classpath resource instead.
 */
package se.calrelix.venus.core.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.organisation.DeleteOrganisationCommand;
import se.calrelix.venus.core.service.command.organisation.FindAllOrganisationsCommand;
import se.calrelix.venus.core.service.command.organisation.FindOrganisationByFingerprintAndUserIdCommand;
import se.calrelix.venus.core.service.command.organisation.FindOrganisationByIdCommand;
import se.calrelix.venus.core.service.command.organisation.FindOrganisationsByNameCommand;
import se.calrelix.venus.core.service.command.organisation.FindOrganisationsByUserIdCommand;
import se.calrelix.venus.core.service.command.organisation.FingerprintExistsForUserCommand;
import se.calrelix.venus.core.service.command.organisation.InitialiseOrganisationDatabaseCommand;
import se.calrelix.venus.core.service.command.organisation.SaveOrganisationCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Organisations live in the database of their licence, so every call passes the licence key to
 * the executor; a new organisation's books are then created under its fingerprint.
 */
@Service("organisationService")
public class OrganisationServiceImpl implements OrganisationService {

	/**
	 * The export of a sample organisation that getSampleBox returns.
	 */
	public static final String SAMPLE_BOX = "/se/calrelix/venus/core/resource/box/sample-box.xml";

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public void delete(String licenceKey, Long id) {
		commandExecutor.executeInTransaction(new DeleteOrganisationCommand(id), licenceKey);
	}

	@Override
	public Organisation find(String licenceKey, Long id) {
		return commandExecutor.execute(new FindOrganisationByIdCommand(id), licenceKey);
	}

	@Override
	public List<Organisation> findAll(String licenceKey) {
		return commandExecutor.execute(new FindAllOrganisationsCommand(), licenceKey);
	}

	@Override
	public Organisation findByFingerprintAndUserId(String licenceKey, String fingerprint, Long userId) {
		return commandExecutor.execute(new FindOrganisationByFingerprintAndUserIdCommand(fingerprint, userId), licenceKey);
	}

	@Override
	public List<Organisation> findByUserId(String licenceKey, Long userId) {
		return commandExecutor.execute(new FindOrganisationsByUserIdCommand(userId), licenceKey);
	}

	/**
	 * Saving a new organisation registers its fingerprint and then creates its books.
	 */
	@Override
	public Long save(String licenceKey, Organisation organisation) {
		// Checked before saving, because after the save the organisation can carry the id it was
		// given.
		boolean isNew = organisation.getId() == null;
		Long id = commandExecutor.executeInTransaction(new SaveOrganisationCommand(organisation), licenceKey);
		if (isNew) {
			// This must come after the first transaction has committed, because the executor only
			// accepts a fingerprint once an organisation with it as database name is stored; run
			// first, it would fail. If this step throws, the organisation stays saved, since its
			// transaction has already committed.
			commandExecutor.executeInTransaction(new InitialiseOrganisationDatabaseCommand(), organisation.getDatabaseName());
		}
		return id;
	}

	@Override
	public Boolean fingerprintExistsForUser(String licenceKey, String fingerprint, Long userId) {
		return commandExecutor.execute(new FingerprintExistsForUserCommand(fingerprint, userId), licenceKey);
	}

	@Override
	public List<Organisation> findByName(String licenceKey, String name) {
		return commandExecutor.execute(new FindOrganisationsByNameCommand(name), licenceKey);
	}

	/**
	 * Null when the server has no sample.
	 */
	@Override
	public String getSampleBox() {
		// The leading slash makes the path absolute on the classpath, independent of this class's
		// package.
		InputStream in = OrganisationServiceImpl.class.getResourceAsStream(SAMPLE_BOX);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies in chunks of up to 8192 bytes until read returns -1 at the end; a 20000-byte
			// file comes in as 8192, 8192 and 3616. An empty resource gives an empty string.
			for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
				out.write(buffer, 0, read);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ServiceException("Exempelorganisationen kunde inte läsas", e);
		} finally {
			try {
				// Runs on success and failure alike. A failure to close is ignored, since the
				// content has already been read or the read error is already being thrown.
				in.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
	}

}

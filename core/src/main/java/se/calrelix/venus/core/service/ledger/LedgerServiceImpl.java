/*
 * Serves business-event lookups, saves and deletes by building one command per call and handing
 * it, with the caller's fingerprint, to a shared command executor. Reads go through execute, while
 * save and delete go through executeInTransaction so that their writes run inside a transaction.
 */
package se.calrelix.venus.core.service.ledger;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.ledger.DeleteBusinessEventCommand;
import se.calrelix.venus.core.service.command.ledger.FindAllBusinessEventsCommand;
import se.calrelix.venus.core.service.command.ledger.FindBusinessEventByIdCommand;
import se.calrelix.venus.core.service.command.ledger.SaveBusinessEventCommand;

@Service("ledgerService")
public class LedgerServiceImpl implements LedgerService {

	/**
	 * Injected by Spring; every method delegates to this executor, and the class keeps no other
	 * state.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public BusinessEvent findById(String fingerprint, Long id) {
		return commandExecutor.execute(new FindBusinessEventByIdCommand(id), fingerprint);
	}

	@Override
	public List<BusinessEvent> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllBusinessEventsCommand(), fingerprint);
	}

	@Override
	public BusinessEvent save(String fingerprint, BusinessEvent businessEvent) {
		// The returned event is whatever the save command yields.
		return commandExecutor.executeInTransaction(new SaveBusinessEventCommand(businessEvent), fingerprint);
	}

	@Override
	public void delete(String fingerprint, BusinessEvent businessEvent) {
		// Any result from the delete command is discarded, so nothing is reported back to the
		// caller.
		commandExecutor.executeInTransaction(new DeleteBusinessEventCommand(businessEvent), fingerprint);
	}
}

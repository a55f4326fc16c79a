/*
 * Administrator-only search on customer name through toLikePattern: "berg" becomes "%berg%", while
 * text that already holds a % is only trimmed, letting callers anchor the match.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;

public class FindLicencesByCustomerNameLikeCommand extends AbstractLicenceCommand<List<LicenceKey>> {

	private final String pattern;
	private final String username;
	private final String password;

	public FindLicencesByCustomerNameLikeCommand(String pattern, String username, String password) {
		this.pattern = pattern;
		this.username = username;
		this.password = password;
	}

	@Override
	public List<LicenceKey> execute() {
		checkAdministrator(username, password);
		return getDaoFactory().getLicenceKeyDao().findByCustomerNameLike(LicenceRules.toLikePattern(pattern));
	}
}

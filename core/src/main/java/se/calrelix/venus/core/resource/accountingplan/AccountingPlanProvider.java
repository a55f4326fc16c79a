package se.calrelix.venus.core.resource.accountingplan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * The standard accounting plans a financial year can be started with. They are read from
 * {@value #PLANS}, which names each plan and its file; a plan file holds one account a line, its
 * number and name separated by a tab. Lines starting with # are comments.
 */
public class AccountingPlanProvider {

	private static final String FOLDER = "/se/calrelix/venus/core/resource/accountingplan/";
	public static final String PLANS = FOLDER + "accounting-plans.txt";

	/**
	 * The labels of the plans, in the order they are listed. Every plan holds the equity accounts
	 * of all organisation types, so all suit every organisation.
	 */
	public Collection<String> getLabels(Organisation organisation) {
		return readPlans().keySet();
	}

	/**
	 * A new, unsaved plan with the label as name and type and all its accounts; null for an
	 * unknown label.
	 */
	public AccountingPlan getAccountingPlan(String label) {
		String file = readPlans().get(label);
		if (file == null) {
			return null;
		}
		List<Account> accounts = new ArrayList<Account>();
		for (String[] line : readLines(FOLDER + file)) {
			if (line.length == 2) {
				accounts.add(new Account(line[0], line[1]));
			}
		}
		AccountingPlan plan = new AccountingPlan();
		plan.setName(label);
		plan.setType(label);
		plan.setAccounts(accounts);
		return plan;
	}

	private Map<String, String> readPlans() {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String[] line : readLines(PLANS)) {
			if (line.length == 2) {
				result.put(line[0], line[1]);
			}
		}
		return result;
	}

	private List<String[]> readLines(String resource) {
		List<String[]> result = new ArrayList<String[]>();
		InputStream in = AccountingPlanProvider.class.getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("Resource " + resource + " is missing");
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					String[] parts = line.split("\t");
					for (int i = 0; i < parts.length; i++) {
						parts[i] = parts[i].trim();
					}
					result.add(parts);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Resource " + resource + " could not be read", e);
		}
		return result;
	}

}

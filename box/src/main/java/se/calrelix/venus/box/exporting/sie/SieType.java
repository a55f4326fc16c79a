package se.calrelix.venus.box.exporting.sie;

/**
 * The SIE file types: 1 year balances, 2 period balances, 3 object balances, 4E transactions for
 * export and 4I transactions for import into another program.
 */
public enum SieType {

	TYPE_1("1", "SIE typ 1 - \u00c5rssaldon", "se", false, false, true),
	TYPE_2("2", "SIE typ 2 - Periodsaldon", "se", true, false, true),
	TYPE_3("3", "SIE typ 3 - Objektsaldon", "se", true, false, true),
	TYPE_4E("4", "SIE typ 4E - Transaktioner", "se", true, true, true),
	TYPE_4I("4", "SIE typ 4I - Transaktioner f\u00f6r import", "si", false, true, false);

	private final String sieType;
	private final String label;
	private final String suffix;
	private final boolean periodBalances;
	private final boolean vouchers;
	private final boolean balances;

	private SieType(String sieType, String label, String suffix, boolean periodBalances, boolean vouchers, boolean balances) {
		this.sieType = sieType;
		this.label = label;
		this.suffix = suffix;
		this.periodBalances = periodBalances;
		this.vouchers = vouchers;
		this.balances = balances;
	}

	/**
	 * The value of #SIETYP; 4E and 4I both are 4.
	 */
	public String getSieType() {
		return sieType;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * "se" for the export types, "si" for the import type 4I.
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * Whether the file holds the accounts and the year balances (#KONTO, #IB, #UB, #RES).
	 */
	public boolean hasBalances() {
		return balances;
	}

	/**
	 * Whether the file holds monthly balance changes (#PSALDO).
	 */
	public boolean hasPeriodBalances() {
		return periodBalances;
	}

	/**
	 * Whether the file holds the vouchers (#VER with #TRANS).
	 */
	public boolean hasVouchers() {
		return vouchers;
	}

	@Override
	public String toString() {
		return label;
	}
}

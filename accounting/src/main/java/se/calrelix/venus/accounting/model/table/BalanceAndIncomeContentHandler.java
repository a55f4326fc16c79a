package se.calrelix.venus.accounting.model.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.accounting.support.AccountSpan;
import se.calrelix.venus.base.model.LabeledAmount;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.AccountingPeriod;
import se.calrelix.venus.support.util.Currency;

/**
 * Figures of the overview for the active financial year up to and including a period: the
 * balance side (assets, equity and liabilities, the calculated result) and the income side
 * (incomes, costs, results), each as labelled amounts; rows without an amount are headings. Also
 * gives the balances per period for the chart.
 */
public class BalanceAndIncomeContentHandler {

    private static final String RESULT_SPAN = "3000-8989";
    /**
     * The balance rows: label, span, and whether the balance is shown with reversed sign
     * (credit balances such as equity and liabilities are shown as positive amounts).
     */
    private static final Object[][] BALANCE_ROWS = {
        {"Tillgångar", null, false},
        {"Anläggningstillgångar", AccountSpan.FIXED_ASSETS.getSpan(), false},
        {"Varulager m.m.", AccountSpan.STOCK_AND_WORK_IN_PROGRESS.getSpan(), false},
        {"Kundfordringar", AccountSpan.ACCOUNTS_RECEIVABLES.getSpan(), false},
        {"Övriga kortfristiga fordringar", AccountSpan.OTHER_SHORT_TERM_RECEIVABLES.getSpan(), false},
        {"Kassa och bank", AccountSpan.LIQUID_RESOURCES.getSpan(), false},
        {"Summa tillgångar", AccountSpan.TOTAL_ASSETS.getSpan(), false},
        {"Eget kapital och skulder", null, false},
        {"Eget kapital", AccountSpan.EQUITY.getSpan(), true},
        {"Obeskattade reserver och avsättningar", AccountSpan.UNTAXED_RESERVES_AND_PROVISIONS.getSpan(), true},
        {"Långfristiga skulder", AccountSpan.LONG_TERM_LIABILITIES.getSpan(), true},
        {"Kortfristiga skulder", AccountSpan.CURRENT_LIABILITIES.getSpan(), true},
        {"Beräknat resultat", AccountSpan.RESULT.getSpan(), false}
    };
    /**
     * The income rows; incomes and costs are booked as credit and debit, so every amount is shown
     * with reversed sign (incomes positive, costs negative).
     */
    private static final Object[][] INCOME_ROWS = {
        {"Rörelsens intäkter", null, true},
        {"Nettoomsättning", AccountSpan.NET_TURNOVER.getSpan(), true},
        {"Övriga rörelseintäkter", AccountSpan.OTHER_OPERATING_INCOME.getSpan(), true},
        {"Rörelsens kostnader", null, true},
        {"Material och varor", AccountSpan.COST_OF_MATERIAL_AND_GOODS.getSpan(), true},
        {"Övriga externa kostnader", AccountSpan.OTHER_OPERATING_EXPENSES_1.getSpan() + ", " + AccountSpan.OTHER_OPERATING_EXPENSES_2.getSpan(), true},
        {"Personalkostnader", AccountSpan.COSTS_OF_PERSONNEL.getSpan(), true},
        {"Avskrivningar", AccountSpan.WRITEOFFS.getSpan(), true},
        {"Rörelseresultat", AccountSpan.OPERATING_PROFIT_OR_LOSS_AFTER_WRITEOFFS.getSpan(), true},
        {"Finansiella poster", AccountSpan.FINANCIAL_INCOMES_AND_EXPENSES.getSpan(), true},
        {"Bokslutsdispositioner", AccountSpan.OTHER_ENTRIES.getSpan(), true},
        {"Skatt", AccountSpan.TAX.getSpan(), true},
        {"Årets resultat", RESULT_SPAN, true}
    };
    private static final Map<String, String> SPANS_BY_LABEL = new LinkedHashMap<String, String>();

    static {
        for (Object[][] rows : new Object[][][]{BALANCE_ROWS, INCOME_ROWS}) {
            for (Object[] row : rows) {
                if (row[1] != null) {
                    SPANS_BY_LABEL.put((String) row[0], (String) row[1]);
                }
            }
        }
    }

    private final Session session;
    private final List<LabeledAmount> balanceData;
    private final List<LabeledAmount> incomeData;

    /**
     * @param periodNumber the last accounting period counted, 1 for the first
     */
    public BalanceAndIncomeContentHandler(Session session, int periodNumber) {
        this.session = session;
        List<String> spans = new ArrayList<String>(SPANS_BY_LABEL.values());
        Map<String, Double> balances = session.getFinancialYearId() != null
                ? session.getAccountService().getBalancesUpToPeriod(spans, session.getFinancialYearId(), periodNumber)
                : Collections.<String, Double>emptyMap();
        balanceData = createData(BALANCE_ROWS, balances);
        incomeData = createData(INCOME_ROWS, balances);
    }

    /**
     * The account span behind a row label of the overview, e.g. "1900-1999" for "Kassa och bank";
     * null for a heading or an unknown label.
     */
    public static String getSpanByLabel(String label) {
        return SPANS_BY_LABEL.get(label);
    }

    private List<LabeledAmount> createData(Object[][] rows, Map<String, Double> balances) {
        List<LabeledAmount> result = new ArrayList<LabeledAmount>();
        for (Object[] row : rows) {
            if (row[1] == null) {
                result.add(new LabeledAmount((String) row[0], ""));
            } else {
                Double balance = balances.get((String) row[1]);
                double amount = balance != null ? balance : 0D;
                if ((Boolean) row[2] && amount != 0) {
                    amount = -amount;
                }
                result.add(new LabeledAmount((String) row[0], Currency.format(amount)));
            }
        }
        return result;
    }

    public List<LabeledAmount> getBalanceData() {
        return balanceData;
    }

    public List<LabeledAmount> getIncomeData() {
        return incomeData;
    }

    public List<AccountingPeriod> getAccountingPeriods() {
        return session.getFinancialYear() != null ? session.getFinancialYear().getAccountingPeriods() : Collections.<AccountingPeriod>emptyList();
    }

    /**
     * The balance booked on the span's accounts in each accounting period of the year.
     */
    public List<Double> getTransactionValuesByPeriod(String span) {
        return session.getFinancialYearId() != null
                ? session.getAccountService().getBalancesByPeriod(span, session.getFinancialYearId())
                : Collections.<Double>emptyList();
    }
}

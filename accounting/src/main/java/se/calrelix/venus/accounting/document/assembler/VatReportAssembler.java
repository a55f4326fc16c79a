/*
 * Builds an XML "report" document of VAT form fields for the period between a start date and an
 * end date. It draws on the active session's field-to-account mapping, period account balances and
 * VAT transaction records. process() drives everything: it adds period-balance fields, sums
 * transaction amounts per account into a sorted map, and uses that map for the VAT fields,
 * field48, the per-account nodes and the derived totals. Later steps read earlier fields back out
 * of the root node by name, so the order in process() matters: values are derived from raw
 * numbers, truncated by polish(), and then selected VAT fields have their signs flipped. The
 * public getBalance() only reports a result after process() has run.
 */
package se.calrelix.venus.accounting.document.assembler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.support.AccountSequencer;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Creates XmlDocument based on the data available for generating VAT report.
 */
public class VatReportAssembler extends AbstractAssembler {

    /**
     * Field codes whose balances come from period account balances; each code is looked up in
     * taxAccounts to get the accounts to query.
     */
    private String[] fieldNames = { "05", "06", "07", "08", "20", "21", "22", "23", "24", "35", "36", "37", "38", "39",
            "40", "41", "42" };
    /**
     * Field codes whose balances are summed from the per-account transaction map rather than from
     * period balances.
     */
    private String[] vatFieldNames = { "10", "11", "12", "30", "31", "32" };
    /**
     * Maps a field code to the account specification string for that field; filled in init() and
     * read by every field lookup.
     */
    private Map<String, String> taxAccounts;
    /**
     * Report node under construction, replaced on each process() call; the balance helpers look
     * children up here by name, so they only work during or after process().
     */
    private XmlNode root;
    private List<String> absExcludes;
    /**
     * Truncated difference set by getCalculatedFields(); stays 0.0 until process() reaches that
     * step.
     */
    private Double vatBalance = 0.0;
    private Date startDate;
    private Date endDate;
    /**
     * Account number to account name, filled in the same loop as accountBalanceMap so every key
     * there has a name when account nodes are built.
     */
    private Map<String, String> accountNameMap = new TreeMap<>();

    /**
     * When true, a non-zero field48 balance is written with its sign reversed.
     */
    private boolean shiftSignInField48;
    
    public VatReportAssembler(Date startDate, Date endDate) {
        // Reverses the sign of field48 by default.
        this(startDate, endDate, true);
    }

    public VatReportAssembler(Date startDate, Date endDate, boolean shiftSignInField48) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.shiftSignInField48 = shiftSignInField48;

        init();
        // Installs a DecimalFormat with pattern "#", which prints no fraction digits.
        setFormatter(new DecimalFormat("#"));
    }

    private void init() {
        // Without an active session nothing is loaded and taxAccounts stays null.
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            taxAccounts = HandlerFactory.getSessionHandler().getActiveSession().getTaxAccountService()
                    .getAllTaxAccountsAsMap();

            // An empty mapping triggers one populate call and a re-read, so a first run still gets
            // field-to-account entries.
            if (taxAccounts.isEmpty()) {
                HandlerFactory.getSessionHandler().getActiveSession().getTaxAccountService().populateTaxAccounts();
                taxAccounts = HandlerFactory.getSessionHandler().getActiveSession().getTaxAccountService()
                        .getAllTaxAccountsAsMap();
            }
            absExcludes = new ArrayList<String>();
            absExcludes.add("field48");
            absExcludes.add("field49");
        }
    }

    public XmlDocument process() {

        root = NodeFactory.createNode("report");

        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {

            if (HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear() != null) {
                root.addAttribute("organisation-name", HandlerFactory.getSessionHandler().getActiveSession()
                        .getOrganisation().getName());
                root.addAttribute("organisation-number", HandlerFactory.getSessionHandler().getActiveSession()
                        .getOrganisation().getCorporateIdentityNumber());

                // Drops the hyphens and keeps the first six characters of the date text.
                root.addAttribute("first-period", new DateUtilities(startDate).toString().replaceAll("-", "").substring(
                        0, 6));
                root.addAttribute("last-period", new DateUtilities(endDate).toString().replaceAll("-", "").substring(0,
                        6));
                root.addAttribute("date", new DateUtilities(new Date()).toString());

                // A code with no tax account entry gets a null balance here; polish() later writes
                // such values as a formatted zero.
                for (String name : fieldNames) {
                    XmlNode node = NodeFactory.createNode("field" + name);
                    node.addAttribute("balance", getAccountBalanceByPeriod(taxAccounts.get(name), name));
                    root.addChild(node);
                }

                // Must run before the VAT field loop and before getVatTransactionBalances(), which
                // both read accountBalanceMap and accountNameMap.
                populateAccountBalanceMap();
                for (String name : vatFieldNames) {
                    XmlNode node = NodeFactory.createNode("field" + name);
                    node.addAttribute("balance", getVatAccountBalanceFromMap(taxAccounts.get(name)).toString());
                    root.addChild(node);
                }
                
                // Optionally reverse the sign of field 48
                XmlNode node = NodeFactory.createNode("field48");
                // The != 0 test keeps a zero balance from being written as -0.0.
                if (shiftSignInField48) {
                    Double balance48 = getVatAccountBalanceFromMap(taxAccounts.get("48"));
                    node.addAttribute("balance", (balance48 != 0 ? -balance48 : balance48) + "");
                } else {
                    node.addAttribute("balance", getVatAccountBalanceFromMap(taxAccounts.get("48")) + "");
                }
                root.addChild(node);

                if (!taxAccounts.isEmpty()) {
                    root.addChildren(getVatTransactionBalances());
                }
                // Field49 and the total read fields 10 to 32 and field48 back from root, so they
                // are added only after those nodes exist.
                root.addChild(getVatReturnNode());
                root.addChild(getPreliminaryTaxNode());
                root.addChild(getTotalPayOrReturnNode());

                // Calculated fields use the raw, unformatted balances, which is why this comes
                // before polish().
                root.addChildren(getCalculatedFields());

                // polish() truncates every balance except preliminaryTaxField; flipSelectedSigns()
                // then compares against the formatted text "0", so these two steps must stay in
                // this order.
                polish();

                // Flip signs of selected VAT fields
                flipSelectedSigns();

            }
        }

        // Without an active session or financial year the document holds only an empty report
        // node.
        XmlDocument result = new XmlDocument(root);
        return result;
    }

    /**
     * Returns null when the field has no accounts, an empty string for a zero balance, and
     * otherwise the period balance as a double string, negated unless the field is 20 to 24; a
     * period balance of -15000.0 for field 05 is written as 15000.0.
     */
    private String getAccountBalanceByPeriod(String accountsList, String fieldName) {
        if (accountsList == null)
            return null;

        Double result;
        if (shouldReverseSign(fieldName))
            result = -1 * getPeriodBalanceBetweenDates(accountsList);
        else
            result = getPeriodBalanceBetweenDates(accountsList);
        // result == 0 also matches -0.0, so a negated zero becomes empty rather than "-0.0".
        return result == 0 ? "" : result.toString();
    }

    /**
     * True for every code except 20, 21, 22, 23 and 24.
     */
    private Boolean shouldReverseSign(String fieldName) {
        return !fieldName.equals("20") && !fieldName.equals("21") && !fieldName.equals("22") && !fieldName.equals("23")
                && !fieldName.equals("24");
    }

    private double getPeriodBalanceBetweenDates(String accounts) {
        return HandlerFactory.getSessionHandler().getActiveSession().getAccountService()
                .getBalanceBetweenDates(accounts, startDate, endDate);
    }

    private XmlNode getVatReturnNode() {
        XmlNode node = NodeFactory.createNode("field49");
        Double vatReturn = getVatReturnBalance();
        node.addAttribute("balance", vatReturn.toString());
        return node;
    }

    /**
     * Zero preliminary tax is written as an empty string; polish() skips this node, so a non-zero
     * value keeps its fraction.
     */
    private XmlNode getPreliminaryTaxNode() {
        XmlNode node = NodeFactory.createNode("preliminaryTaxField");
        Double result = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getPreliminaryTax();
        node.addAttribute("balance", result == 0 ? "" : result.toString());
        return node;
    }

    /**
     * Adds the VAT return to the financial year's preliminary tax; a return of 3700 and
     * preliminary tax of -1000.0 give 2700.0.
     */
    private XmlNode getTotalPayOrReturnNode() {
        XmlNode node = NodeFactory.createNode("totalPayOrReturnField");
        Double result = getVatReturnBalance()
                + HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getPreliminaryTax();

        node.addAttribute("balance", result.toString());

        return node;
    }

    private Double getVatReturnBalance() {
        return getVatReturnBalance(1);
    }

    /**
     * Subtracts fields 10, 11, 12, 30, 31 and 32 and adds field48, all read through getBalance
     * with the given operator. With operator 1, field10 of -2500.6 and field48 of 1200.9 read as
     * -2500 and 1200, giving 2500 + 1200 = 3700.
     */
    private Double getVatReturnBalance(int operator) {
        Double vatReturn = 0.0;
        String[] vatNames = new String[] { "10", "11", "12", "30", "31", "32" };
        for (String name : vatNames) {
            Double balance = getBalance("field" + name, operator);
            vatReturn -= balance;

        }
        Double balance = getBalance("field48", operator);
        vatReturn = balance + vatReturn;
        return vatReturn;
    }

    /**
     * Returns the sum of the fraction parts of fields 10 to 32 minus the fraction part of field48;
     * fractions 0.6 from field10 and 0.9 from field48 give -(0.9 - 0.6), about -0.3.
     */
    private Double getDecimalAccountBalance() {
        Double resultBalance = 0.0;
        String[] vatNames = new String[] { "10", "11", "12", "30", "31", "32" };
        for (String name : vatNames) {
            Double balance = getDecimalBalance(new StringBuilder().append("field").append(name).toString());

            resultBalance += balance;
        }
        Double balance = getDecimalBalance("field48");
        resultBalance = balance - resultBalance;

        return -resultBalance;
    }

    /**
     * Treats a null or empty balance as 0.0 and keeps only the digits from the '.' onward, so
     * 1200.9 gives 0.9 and -2500.6 gives 0.6.
     */
    private Double getDecimalBalance(String name) {
        Double balance = (root.getChild(name).getAttribute("balance") != null)
                && !root.getChild(name).getAttribute("balance").equals("") ? Double.valueOf(root.getChild(name)
                .getAttribute("balance")) : 0.0D;
        // toPlainString avoids the exponent form that Double.toString uses for large values such
        // as 1.0E7, so the '.' search finds the real fraction.
        String plain = BigDecimal.valueOf(balance).toPlainString();
        balance = Double.valueOf(plain.indexOf(".") != -1 ? plain.substring(plain.indexOf(".")) : "0.0");
        return balance;
    }

    /**
     * Builds fieldOms10 to fieldOms32 and their negated sum fieldOmsSum. It then adds fieldBokOms
     * from getBookedNet() and fieldTotDiff, which is the truncated sum minus the truncated booked
     * net and is also stored in vatBalance.
     */
    private Collection<XmlNode> getCalculatedFields() {
        List<XmlNode> nodes = new ArrayList<XmlNode>();

        Double sum = 0.0D;
        String[] vatNames = new String[] { "10", "11", "12", "30", "31", "32" };
        // Factors pair by position with vatNames, so both arrays must keep the same length and
        // order.
        double[] factors = new double[] { 0.25D, 0.12D, 0.06D, 0.25D, 0.12D, 0.06D };
        for (int i = 0; i < vatNames.length; i++) {
            String string = vatNames[i];
            XmlNode node = getCalculatedNode(string, factors[i]);
            // Each node's balance is subtracted, so a fieldOms10 of -10000.0 adds 10000 to sum.
            sum -= Double.valueOf(node.getAttribute("balance").replaceAll("\u00a0", ""));
            nodes.add(node);
        }

        XmlNode node = NodeFactory.createNode("fieldOmsSum");
        node.addAttribute("balance", sum.toString());

        nodes.add(node);

        node = NodeFactory.createNode("fieldBokOms");
        node.addAttribute("balance", formatBalance(getBookedNet(), TRUNC));
        nodes.add(node);

        node = NodeFactory.createNode("fieldTotDiff");
        // Both parts are truncated first, so a sum of 10000.8 and a booked net of 9999.5 give
        // 10000 - 9999 = 1.
        Double totSum = Double.valueOf(formatBalance(sum, TRUNC)) - Double.valueOf(formatBalance(getBookedNet(), TRUNC));
        vatBalance = totSum;
        node.addAttribute("balance", totSum.toString());
        nodes.add(node);

        return nodes;
    }

    private XmlNode getCalculatedNode(String fieldSubfix, double factor) {
        // Divides the raw field balance by the factor; field10 of -2500.0 with 0.25 gives
        // -10000.0.
        Double balance = getBalance("field" + fieldSubfix) / factor;

        XmlNode node = NodeFactory.createNode("fieldOms" + fieldSubfix);
        node.addAttribute("balance", balance.toString());
        return node;
    }

    /**
     * Sums the raw balances of fields 05 to 08 and 20 to 24 as they stand in root, after the sign
     * handling of getAccountBalanceByPeriod(); fields 35 to 42 are not included.
     */
    private Double getBookedNet() {
        Double result = 0.0D;
        String[] vatNames = new String[] { "05", "06", "07", "08", "20", "21", "22", "23", "24" };
        for (String name : vatNames) {
            result += getBalance("field" + name, 0);
        }
        return result;
    }

    private void polish() {
        // Rewrites each child's balance through formatBalance with TRUNC, treating null or empty
        // as zero; preliminaryTaxField is left as set.
        for (XmlNode node : root.getChildren()) {
            if (!node.getName().equals("preliminaryTaxField")) {
                Double balance = (node.getAttribute("balance") != null) && !node.getAttribute("balance").equals("") ? Double
                        .valueOf(node.getAttribute("balance")) : 0.0D;

                node.addAttribute("balance", formatBalance(balance, TRUNC));
            }
        }
    }

    private Double getBalance(String name) {
        return getBalance(name, 0);
    }

    private Double getBalance(String name, int operator) {
        // operator 0 = double number
        // operator 1 = simple number
        // so getbalance(name, 0) is same as getBalance(name)
        Double balance = 0.0D;
        // Both branches treat a null or empty balance as 0.0, and both need the named child to
        // exist in root already.
        if (operator == 0) {
            balance = (root.getChild(name).getAttribute("balance") != null)
                    && !root.getChild(name).getAttribute("balance").equals("") ? Double.valueOf(root.getChild(name)
                    .getAttribute("balance")) : 0.0D;
        } else if (operator == 1) {
            // Truncated toward zero by formatBalance, so "1250.75" reads as 1250 and "-0.4" as
            // -0.0. A value with no '.' is parsed whole.
            balance = (root.getChild(name).getAttribute("balance") != null)
                    && !root.getChild(name).getAttribute("balance").equals("") ? Double.valueOf(formatBalance(Double
                    .valueOf(root.getChild(name).getAttribute("balance")), TRUNC)) : 0.0D;

        }

        return balance;
    }

    private Map<String, Double> accountBalanceMap = new TreeMap<>();

    /**
     * Each transaction adds its amount to its account's running total and records the account's
     * name.
     */
    private void populateAccountBalanceMap() {
        List<TransactionRecord> transactionRecordsForVatReport = HandlerFactory.getSessionHandler().getActiveSession()
                .getVoucherService().getTransactionRecordsForVatReport(startDate, endDate);
        for (TransactionRecord transaction : transactionRecordsForVatReport) {
            addBalanceToMap(transaction, accountBalanceMap);
            populateAccountNameMap(transaction.getAccount());
        }
    }

    /**
     * Expands the given specifications into account numbers and sums the totals found in
     * accountBalanceMap; accounts without transactions add nothing, so the result is 0.0 when none
     * match.
     */
    private Double getVatAccountBalanceFromMap(String... vatAccounts) {
        Double result = 0.0d;
        List<String> vatAccountList = AccountSequencer.getAccountNumbers(vatAccounts);

        for (String vatAccount : vatAccountList) {
            if (accountBalanceMap.containsKey(vatAccount)) {
                result += accountBalanceMap.get(vatAccount);
            }
        }

        return result;
    }

    /**
     * One node per account with transactions, in ascending key order from the TreeMap, followed by
     * the 2650 and 3740 nodes.
     */
    private List<XmlNode> getVatTransactionBalances() {
        List<XmlNode> result = new ArrayList<XmlNode>();
        result.addAll(createNodesFromMap(accountBalanceMap));
        result.add(get2650Node());
        result.add(get3740Node());
        return result;
    }

    private void populateAccountNameMap(Account account) {
        accountNameMap.put(account.getNumber(), account.getName());
    }

    private List<XmlNode> createNodesFromMap(Map<String, Double> accountBalanceMap) {
        List<XmlNode> result = new ArrayList<XmlNode>();
        for (String accountNumber : accountBalanceMap.keySet()) {
            result.add(createAccountNode(accountNumber, accountNameMap.get(accountNumber), accountBalanceMap
                    .get(accountNumber), NONE));
        }
        return result;
    }

    private void addBalanceToMap(TransactionRecord transaction, Map<String, Double> map) {
        // Seeds a zero total on an account's first record and then adds the amount, so several
        // records for one account accumulate.
        if (!map.containsKey(transaction.getAccount().getNumber())) {
            map.put(transaction.getAccount().getNumber(), 0.0d);
        }
        map.put(transaction.getAccount().getNumber(), transaction.getAmount()
                + map.get(transaction.getAccount().getNumber()));
    }

    private XmlNode get2650Node() {
        String vatAccount = "2650";
        // Account 2650 is found in the financial year's accounting plan and given the same VAT
        // return balance as field49.
        Account account = HandlerFactory.getSessionHandler().getActiveSession().getAccountService()
                .findByNumberAndAccountingPlan(
                        vatAccount,
                        HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getAccountingPlan(),
                        true);
        return createAccountNode(account.getNumber(), account.getName(), getVatReturnBalance(), NONE);
    }

    private XmlNode get3740Node() {
        Account account = HandlerFactory.getSessionHandler().getActiveSession().getAccountService()
                .findByNumberAndAccountingPlan(
                        "3740",
                        HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getAccountingPlan(),
                        true);
        // Account 3740 gets the fraction remainder from getDecimalAccountBalance(); this runs
        // before polish(), while the fields still hold their raw fractions.
        return createAccountNode(account.getNumber(), account.getName(), getDecimalAccountBalance(), NONE);
    }

    /**
     * A negative balance goes to debit as its absolute value, so -500.0 gives debit 500 and an
     * empty credit. Otherwise debit is empty and credit gets the negated balance, with zero passed
     * as 0 so it is not formatted as -0.0.
     */
    private XmlNode createAccountNode(String number, String name, Double balance, int operator) {
        XmlNode node = NodeFactory.createNode("account");
        node.addAttribute("number", number);
        node.addAttribute("name", name);

        if (balance < 0) {
            node.addAttribute("debit", formatBalance(Double.valueOf(-balance), operator));
            node.addAttribute("credit", "");
        } else {
            node.addAttribute("debit", "");
            node.addAttribute("credit", formatBalance(Double.valueOf(balance == 0 ? 0 : -balance), operator));
        }
        return node;
    }

    public String getBalance() {
        // Returns the truncated fieldTotDiff value from the last process() call, or a formatted
        // zero if process() has not run.
        return formatBalance(vatBalance, TRUNC);
    }

    /**
     * Runs after polish(), so it negates the already truncated fields 10 to 32 and their fieldOms
     * counterparts; every sum above was computed before this flip.
     */
    private void flipSelectedSigns() {
        String[] vatNames = new String[] { "10", "11", "12", "30", "31", "32" };
        for (String name : vatNames) {
            flipSignIfNotZero("field" + name);
            flipSignIfNotZero("fieldOms" + name);
        }
    }

    private void flipSignIfNotZero(String nodeName) {
        String balanceString = root.getChild(nodeName).getAttribute("balance");
        // A balance of exactly "0" is left alone; any other value is parsed, negated and truncated
        // again, so 2500 becomes -2500.
        if (!balanceString.equals("0")) {
            Double balance = Double.valueOf(root.getChild(nodeName).getAttribute("balance"));
            String flipedBalance = formatBalance(Double.valueOf(-balance), TRUNC);
            root.getChild(nodeName).addAttribute("balance", flipedBalance);
        }
    }
}

/*
 * Builds a financial year from a year element in three steps: dates and status, then the accounts
 * element turned into an accounting plan, then each voucher number series with its vouchers.
 * Vouchers come from VoucherImporter, and linkAccounts then puts each of their rows on the plan's
 * account with the same number. Accounts the plan lacks are added to it, so rows with the same
 * number share one Account object. The map accountsByNumber is the state these steps share, and it
 * must be filled from the accounts element before any voucher is linked.
 */
package se.calrelix.venus.box.importing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Transforms a year node into a financial year with its accounting plan and accounts and its
 * voucher number series with their vouchers.
 */
class FinancialYearImporter implements Importer<FinancialYear> {

    private final XmlNode node;

    FinancialYearImporter(XmlNode node) {
        this.node = node;
    }

    @Override
    public FinancialYear getDomainObject() {
        FinancialYear result = new FinancialYear(new DateUtilities(node.getAttribute("begins")).get(),
                new DateUtilities(node.getAttribute("ends")).get());
        if (node.hasAttribute("status")) {
            // Enum valueOf needs the exact constant name, so an unknown status text throws
            // IllegalArgumentException; only a missing attribute falls back to OPEN.
            result.setStatus(FinancialYear.Status.valueOf(node.getAttribute("status")));
        } else {
            result.setStatus(FinancialYear.Status.OPEN);
        }

        AccountingPlan accountingPlan = new AccountingPlan();
        // If two account elements have the same number, both stay in the plan, but the map, and so
        // every linked row, keeps the later one.
        Map<String, Account> accountsByNumber = new HashMap<String, Account>();
        List<Account> accounts = new ArrayList<Account>();
        if (node.hasChildNamed(BoxDocumentNode.ACCOUNTS.getNodeName())) {
            XmlNode accountsNode = node.getChild(BoxDocumentNode.ACCOUNTS.getNodeName());
            if (accountsNode.hasAttribute("type")) {
                accountingPlan.setType(accountsNode.getAttribute("type"));
            }
            for (XmlNode accountNode : accountsNode.getChildren(BoxDocumentNode.ACCOUNT.getNodeName())) {
                Account account = new Account(accountNode.getAttribute("number"),
                        accountNode.hasAttribute("name") ? accountNode.getAttribute("name") : "");
                // Only the exact text "true" blocks the account; any other value, or none, leaves
                // it unblocked.
                account.setBlocked(accountNode.hasAttribute("blocked") && accountNode.getAttribute("blocked").equals("true"));
                accounts.add(account);
                accountsByNumber.put(account.getNumber(), account);
            }
        }
        // The plan is set even without an accounts element; its list then starts empty and is
        // filled only by linkAccounts from the numbers the rows use.
        accountingPlan.setAccounts(accounts);
        result.setAccountingPlan(accountingPlan);

        for (XmlNode seriesNode : node.getChildren(BoxDocumentNode.VOUCHER_NUMBER_SERIES.getNodeName())) {
            VoucherNumberSeries series = new VoucherNumberSeries(seriesNode.getAttribute("label"),
                    seriesNode.hasAttribute("name") ? seriesNode.getAttribute("name") : "");
            for (XmlNode voucherNode : seriesNode.getChildren(BoxDocumentNode.VOUCHER.getNodeName())) {
                Voucher voucher = new VoucherImporter(voucherNode).getDomainObject();
                // Linking comes before addVoucher, so the series receives vouchers whose rows
                // already point at plan accounts.
                linkAccounts(voucher, accountsByNumber, accountingPlan);
                series.addVoucher(voucher);
            }
            result.addVoucherNumberSeries(series);
        }
        return result;
    }

    /**
     * Puts each row, also of the substituted vouchers, on the plan's account with its number. A
     * number the plan lacks is added to the plan.
     */
    private void linkAccounts(Voucher voucher, Map<String, Account> accountsByNumber,
            AccountingPlan accountingPlan) {
        // Example: the plan holds 1930 and the voucher has rows on 1930 and 3010. The 1930 row
        // gets the plan's account; the 3010 row's own account joins the plan and the map, so a
        // later 3010 row reuses that same object.
        for (TransactionRecord record : voucher.getTransactionRecords()) {
            String number = record.getAccount().getNumber();
            Account account = accountsByNumber.get(number);
            if (account == null) {
                account = record.getAccount();
                // The added account gets the plan as its owner before it joins the plan's list.
                account.setAccountingPlan(accountingPlan);
                accountingPlan.getAccounts().add(account);
                accountsByNumber.put(number, account);
            }
            record.setAccount(account);
        }
        // Follows the chain of substituted vouchers, each linked against the same map and plan.
        if (voucher.getSubstitutedVoucher() != null) {
            linkAccounts(voucher.getSubstitutedVoucher(), accountsByNumber, accountingPlan);
        }
    }
}

/*
 * Tests the rules behind the voucher editor's transaction table, the voucher number series combo
 * model and the VAT period split of a financial year. Each test builds its objects directly,
 * drives them through public calls such as setValueAt and moveOn, and asserts the resulting
 * amounts, events, selections or periods. The first test runs its steps in order on one table, so
 * each check depends on the state left by the steps before it.
 */
package se.calrelix.venus.accounting.gui.component;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import se.calrelix.venus.accounting.gui.dialog.VatPeriodAwarePeriodDialog;
import se.calrelix.venus.accounting.gui.dialog.VatPeriodAwarePeriodDialog.VatPeriod;
import se.calrelix.venus.accounting.model.VoucherNumberSeriesComboBoxModel;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.meta.OrganisationVatPeriod;
import se.digitman.util.DateUtilities;

/**
 * The rules the voucher editor and the VAT tool rest on: balance and amounts in the transaction
 * table, Enter finishing a voucher, the series choice of a new voucher and the VAT periods.
 */
public class AccountingRulesTest {

    /**
     * Builds a row whose account is named "Konto " plus the number; the amount is signed, and the
     * table test expects credits to come out negative.
     */
    private static TransactionRecord record(String number, double amount) {
        TransactionRecord record = new TransactionRecord();
        record.setAccount(new Account(number, "Konto " + number));
        record.setAmount(amount);
        return record;
    }

    @Test
    public void transactionTableBalanceAmountsAndFinishing() {
        TransactionRecordTable table = new TransactionRecordTable();
        final List<String> finished = new ArrayList<String>();
        table.addActionListener(e -> finished.add(e.getActionCommand()));
        // The rows sum to 125 - 100 = 25, so the table starts unbalanced; the third record has no
        // account and acts as the empty last row. The list is copied into an ArrayList so its size
        // can later be compared with the table's.
        List<TransactionRecord> records = new ArrayList<TransactionRecord>(Arrays.asList(record("1930", 125), record("4010", -100), new TransactionRecord()));
        table.setRecords(records);
        assertFalse(table.isBalanced());
        // Typed amounts: a comma decimal and surrounding spaces; credit is stored negative.
        table.getModel().setValueAt(" 125,00 ", 1, TransactionRecordTable.CREDIT);
        // Crediting 125 on the second row stores -125, bringing the sum to 125 - 125 = 0.
        assertEquals(-125.0, table.getRecords().get(1).getAmount(), 0.001);
        assertTrue(table.isBalanced());
        // The credit column shows the amount as a positive magnitude, while the debit cell of a
        // credit row reads null.
        assertEquals(125.0, (Double) table.getModel().getValueAt(1, TransactionRecordTable.CREDIT), 0.001);
        assertNull(table.getModel().getValueAt(1, TransactionRecordTable.DEBIT));
        // An empty debit leaves the credit in place.
        table.getModel().setValueAt("", 1, TransactionRecordTable.DEBIT);
        // Clearing the debit cell must not zero the amount already held as a credit.
        assertEquals(-125.0, table.getRecords().get(1).getAmount(), 0.001);
        // Enter on the empty row's account cell finishes a balanced voucher only.
        table.moveOn(2, TransactionRecordTable.ACCOUNT);
        // Exactly one "finished" action command reached the listener.
        assertEquals(Arrays.asList("finished"), finished);
        // A debit of 100 replaces the credit, so the sum becomes 125 + 100 = 225 and Enter must
        // not finish the voucher.
        table.getModel().setValueAt("100", 1, TransactionRecordTable.DEBIT);
        assertFalse(table.isBalanced());
        table.moveOn(2, TransactionRecordTable.ACCOUNT);
        assertEquals(1, finished.size());
        // Enter on the last row's text cell adds a new row; the rows given stay untouched.
        table.moveOn(2, TransactionRecordTable.TEXT);
        // Four rows: the three given plus the one that Enter appended.
        assertEquals(4, table.getRowCount());
        assertEquals(3, records.size());
        // Rows without an account can not take amounts.
        assertFalse(table.getModel().isCellEditable(3, TransactionRecordTable.DEBIT));
        assertTrue(table.getModel().isCellEditable(3, TransactionRecordTable.ACCOUNT));
    }

    @Test
    public void newVoucherGetsFirstSeries() {
        VoucherNumberSeries a = new VoucherNumberSeries("A", "Huvudserie");
        a.setId(1L);
        VoucherNumberSeries b = new VoucherNumberSeries("B", "Kundfakturor");
        b.setId(2L);
        VoucherNumberSeriesComboBoxModel model = new VoucherNumberSeriesComboBoxModel();
        model.setContent(Arrays.asList(a, b));
        // Selecting null falls back to the first series in the content.
        model.setSelectedItem(null);
        assertSame(a, model.getSelectedItem());
        VoucherNumberSeries storedB = new VoucherNumberSeries("B", "Kundfakturor");
        storedB.setId(2L);
        // storedB is a separate object with the same id and code as b, so the model resolves it to
        // its own instance b.
        model.setSelectedItem(storedB);
        assertSame(b, model.getSelectedItem());
        // Reloading the series keeps the choice.
        model.setContent(Arrays.asList(a, storedB));
        // After the reload the selection is the instance now held in the content, not the one
        // selected before.
        assertSame(storedB, model.getSelectedItem());
    }

    @Test
    public void vatPeriodsFollowReportingFrequencyWithinYear() {
        // A broken financial year running from 2024-05-01 to 2025-04-30.
        FinancialYear brokenYear = new FinancialYear(new DateUtilities(2024, 5, 1).get(), new DateUtilities(2025, 4, 30).get());
        List<VatPeriod> quarters = VatPeriodAwarePeriodDialog.getVatPeriods(brokenYear, OrganisationVatPeriod.QUARTERLY);
        // Quarters follow calendar quarters clipped to the year: May–Jun, Jul–Sep, Oct–Dec,
        // Jan–Mar and April alone, giving five.
        assertEquals(5, quarters.size());
        assertEquals("2024-05-01 - 2024-06-30", quarters.get(0).toString());
        assertEquals("2024-07-01 - 2024-09-30", quarters.get(1).toString());
        assertEquals("2025-04-01 - 2025-04-30", quarters.get(4).toString());
        assertEquals(12, VatPeriodAwarePeriodDialog.getVatPeriods(brokenYear, OrganisationVatPeriod.MONTHLY).size());
        List<VatPeriod> year = VatPeriodAwarePeriodDialog.getVatPeriods(brokenYear, OrganisationVatPeriod.YEARLY);
        assertEquals("2024-05-01 - 2025-04-30", year.get(0).toString());
        // 2024-08-15 lies in the second quarter, index 1.
        assertEquals(1, VatPeriodAwarePeriodDialog.getCurrentPeriodIndex(quarters, new DateUtilities(2024, 8, 15).get()));
        // A date after the year's end maps to the last period, index 4.
        assertEquals(4, VatPeriodAwarePeriodDialog.getCurrentPeriodIndex(quarters, new DateUtilities(2026, 1, 1).get()));
    }
}

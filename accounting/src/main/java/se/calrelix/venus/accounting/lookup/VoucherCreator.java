/*
 * Builds a Voucher step by step: the constructor sets date and text, and addTransaction appends
 * records and returns this for chaining. getResult returns the same voucher instance, so records
 * added afterwards still change it.
 */
package se.calrelix.venus.accounting.lookup;

import java.util.ArrayList;
import java.util.Date;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;

public class VoucherCreator
{

    private Voucher voucher;

    public VoucherCreator(Date date, String text)
    {
        voucher = new Voucher();
        voucher.setDate(date);
        voucher.setText(text);
    }
    
    public Voucher getResult()
    {
        return voucher;
    }
    
    public VoucherCreator addTransaction(String accountNumber, Double amount)
    {
        // Ensures a list exists before the first record is added.
        if (voucher.getTransactionRecords() == null)
        {
            voucher.setTransactionRecords(new ArrayList<TransactionRecord>());
        }
        voucher.addTransactionRecord(new TransactionRecord(accountNumber, amount));
        return this;
    }
    
}

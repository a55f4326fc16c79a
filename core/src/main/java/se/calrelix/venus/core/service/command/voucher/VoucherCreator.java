package se.calrelix.venus.core.service.command.voucher;

import java.util.ArrayList;
import java.util.Date;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;

/**
 * Builds a voucher step by step. addTransaction returns this so calls can be chained. The rows
 * carry accounts holding only their numbers; SaveVoucherCommand replaces them with the accounts of
 * the financial year's plan.
 */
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
        if (voucher.getTransactionRecords() == null)
        {
            voucher.setTransactionRecords(new ArrayList<TransactionRecord>());
        }
        voucher.addTransactionRecord(new TransactionRecord(accountNumber, amount));
        return this;
    }
    
}

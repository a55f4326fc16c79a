/*
 * Turns the VAT report for the date range into a new Voucher with one transaction record for each
 * account node of the report. Each account is looked up by its number in the accounting plan of
 * the active session's financial year.
 */
package se.calrelix.venus.accounting.gui.support;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.accounting.document.assembler.VatReportAssembler;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

public class VatCancelingVoucherManager {

	private final Date startDate;
	private final Date endDate;
	
	
	public VatCancelingVoucherManager(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;

	}
	
	public Voucher execute() {

		FinancialYear financialYear = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear();
		Voucher result = new Voucher();
		
		XmlDocument vatDocument = new VatReportAssembler(startDate, endDate).process();
		
        List<XmlNode> vatTransactionNodes = vatDocument.getRoot().getChildren("account");
        
        for (XmlNode transactionNode : vatTransactionNodes) {
        	
        	Account account = HandlerFactory.getSessionHandler().getActiveSession().getAccountService().findByNumberAndAccountingPlan(transactionNode.getAttribute("number"), financialYear.getAccountingPlan(), true);
        	TransactionRecord transaction = new TransactionRecord();
        	transaction.setAccount(account);
        	// Takes the debit attribute if it is non-empty, otherwise credit, otherwise "0.0", and
        	// replaces a decimal comma with a dot, so "1250,50" parses as 1250.5. The credit text
        	// is used with whatever sign it already carries.
        	Double amount = Double.valueOf((!transactionNode.getAttribute("debit").equals("")?transactionNode.getAttribute("debit"):!transactionNode.getAttribute("credit").equals("")?transactionNode.getAttribute("credit"):"0.0").toString().replaceAll(",","."));
        	transaction.setAmount(amount);
        	
        	// Only the account numbered 2650 gets a text, chosen by the sign of its amount: a
        	// positive amount gets "Att få tillbaka", and zero or a negative amount gets "Att
        	// betala".
        	if (transactionNode.getAttribute("number").equals("2650")) { 
        		
        		
    			if(transaction.getAmount()>0){
    				transaction.setText("Att få tillbaka");
    			} else {
    				transaction.setText("Att betala");
    			}
        	
        		
        	}
        	result.addTransactionRecord(transaction);
        	
        }
        
        
		return result;
	}

	
	
	
}

/*
 * Base for the voucher-building engines. The constructor pulls the chosen guide, the wizard's
 * string entries and the booking date out of the wizard properties, and each subclass turns them
 * into a voucher through getVoucher. Package-level helpers look up guide rows by info tag or sort
 * order and resolve account numbers against an accounting plan through the active session. A
 * static entry point separately decides, from stored preferences, whether to show a first-time
 * dialog and open the registration guide.
 */
package se.calrelix.venus.accounting.wizard;

import java.util.Date;
import java.util.Map;

import org.openide.WizardDescriptor;
import org.openide.util.NbPreferences;

import se.calrelix.venus.accounting.action.OpenRegistrationGuideAction;
import se.calrelix.venus.accounting.gui.dialog.FirstTimeVoucherListOpenedDialog;
import se.calrelix.venus.accounting.options.AccountingOptionsPanel;
import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;
import se.calrelix.venus.accounting.wizard.xml.RegistrationGuideAccount;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.Voucher;

public abstract class RegistrationGuideEngine {

		/**
		 * Set once in the constructor and read by subclasses.
		 */
		protected RegistrationGuide guide;
		protected Map<String, String> data;
		protected Date date;
		
		public RegistrationGuideEngine(WizardDescriptor wizardDescriptor) {
			this.guide = (RegistrationGuide) wizardDescriptor.getProperty("registrationGuideName");
			// Unchecked cast; subclasses read entries such as AMOUNT, VAT, PEOPLE, TAX and ACCOUNT
			// from this map as strings.
			this.data = (Map<String, String>) wizardDescriptor.getProperty("registrationGuideData");
			this.date = (Date) wizardDescriptor.getProperty("registrationDate");
		}
		
		public abstract Voucher getVoucher();
		
		boolean isInGuide(){
			return guide.getType() == RegistrationGuide.Type.IN;
		}
		
		boolean isOutGuide(){
			return guide.getType() == RegistrationGuide.Type.OUT;
		}
		
		boolean isMiscGuide(){
			return guide.getType() == RegistrationGuide.Type.MISCELLANOUS;
		}
		
		/**
		 * Returns the first row whose info tag equals infoTag, or null if none matches; infoTag
		 * itself must not be null.
		 */
		RegistrationGuideAccount getAccountByInfoTag(String infoTag){
			RegistrationGuideAccount result = null;
			for(RegistrationGuideAccount account : guide.getAccounts()){
				if(infoTag.equals(account.getInfoTag())){
					result = account;
					break;
				}
			}
			return result;
		}
		
		/**
		 * Compares int values, so a null sortOrder, or a row with a null sort order, throws
		 * NullPointerException.
		 */
		RegistrationGuideAccount getAccountBySortOrder(Integer sortOrder){
			RegistrationGuideAccount result = null;
			for(RegistrationGuideAccount account : guide.getAccounts()){
				if(sortOrder.intValue() == account.getSortOrder().intValue()){
					result = account;
					break;
				}
			}
			return result;
		}

		/**
		 * Any exception from the lookup is swallowed and null returned, so callers get a null
		 * account rather than an error.
		 */
		Account getAccount(String number, AccountingPlan plan){
			Account account = null;
			try {
				account = HandlerFactory.getSessionHandler().getActiveSession()
					.getAccountService().findByNumberAndAccountingPlan(number, plan, true);
			} catch (Exception ex) {
					// Account missing				
			}
			return account;	
		}

	/**
	 * Method exposed for launching the guide if the default choice is set.
	 */
	public static void openRegistrationGuideIfDefault(){
		// Does nothing unless there is an active session with a financial year.
		if(HandlerFactory.getSessionHandler().getActiveSession() != null && 
				HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear()
				!= null){
			// The first-time flag defaults to true, and this method only reads it, so the dialog
			// shows until something else stores false.
			boolean firstTimeAccess = NbPreferences.forModule(RegistrationGuideEngine.class).
			getBoolean("FIRST_TIME_VOUCHERLIST_OPENED", true);
			if(firstTimeAccess){
				FirstTimeVoucherListOpenedDialog instance = new FirstTimeVoucherListOpenedDialog(null, true);
				instance.setVisible(true);
			}
			// Opening the guide by default is also on unless the stored option says otherwise.
			boolean openRegistrationGuide = NbPreferences.forModule(AccountingOptionsPanel.class)
					.getBoolean("OPEN_REGISTRATION_GUIDE_AS_DEFAULT", true);
			if(openRegistrationGuide){
				// The action is invoked directly with a null event.
				new OpenRegistrationGuideAction().actionPerformed(null);
			}
		}
	}
	
}

/*
 * Presents one voucher as a leaf node in the node tree, with a context menu, a tooltip and a
 * property sheet. The menu depends on whether the voucher has been stored: a stored voucher gets
 * actions for editing, copying, mirroring, deleting, inspecting, printing and clearing filters,
 * and any other voucher gets one disabled placeholder. The property sheet mixes the voucher's own
 * getters with two inner helper objects. One computes debit, credit and running total against the
 * account currently chosen as filter, and the other asks the VAT transaction control provider for
 * VAT figures. Every helper value is fetched again on each read and nothing is cached.
 */
package se.calrelix.venus.accounting.gui.voucher;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

import se.calrelix.venus.accounting.action.ClearVoucherFiltersAction;
import se.calrelix.venus.accounting.action.DeleteVoucherAction;
import se.calrelix.venus.accounting.action.EditCopiedVoucherAction;
import se.calrelix.venus.accounting.action.EditMirrorVoucherAction;
import se.calrelix.venus.accounting.action.InspectAccountsAction;
import se.calrelix.venus.accounting.action.InspectVoucherHistoryAction;
import se.calrelix.venus.accounting.action.OpenVoucherEditorAction;
import se.calrelix.venus.accounting.action.PrintVoucherAction;
import se.calrelix.venus.accounting.gui.support.VatTransactionControlProvider;
import se.calrelix.venus.accounting.lookup.AccountNumberContexts;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumber;

/**
 * Node class for <code>Voucher</code> objects.
 */
public class VoucherNode extends DomainNode<Voucher> {

   /**
    * One delete action instance is shared by every node, while the other actions are created anew
    * on each menu request.
    */
   private static DeleteVoucherAction deleteAction = new DeleteVoucherAction();
   /**
    * These property sources read through the enclosing node's voucher, so each node holds its own
    * pair.
    */
   private AccountingSumsCalculator calculator = new AccountingSumsCalculator();
   private VatValues vatValues = new VatValues();

   /**
    * A leaf node, because vouchers have no child nodes.
    */
   public VoucherNode(Voucher voucher) {
      super(Children.LEAF, voucher);
   }

   public Action[] getActions(boolean context) {
      List<Action> result = new ArrayList<>();

      // With no domain object the menu is empty.
      if (getDomainObject() != null) {
         // The full menu needs a stored voucher with a non-null id whose text lacks the resave
         // marker; a voucher without an id, or one still carrying the marker, gets only the
         // disabled placeholder.
         if ((((Voucher) getDomainObject()).getId() != null) && (((Voucher)getDomainObject()).getText().indexOf("###RESAVE### ") == -1)) {
            // The first entry is the same editor action that getPreferredAction supplies as the
            // node's default action.
            result.add(getPreferredAction());
            result.add(new EditCopiedVoucherAction("Redigera kopia som ny"));
            result.add(new EditMirrorVoucherAction());
            result.add(deleteAction);
            result.add(new InspectAccountsAction("Inspektera konton"));
            result.add(new InspectVoucherHistoryAction("Visa historik"));
            result.add(new PrintVoucherAction());
         	result.add(new ClearVoucherFiltersAction());
         } else {
            result.add(new NotSavedYetAction());
         }
      }
      return result.toArray(new Action[result.size()]);
   }

   public Action getPreferredAction() {
      // A new editor action, bound to this node's voucher, is built for every call.
      return new OpenVoucherEditorAction((Voucher) getDomainObject());
   }

    @Override
    public String getShortDescription() {
      // The tooltip is the voucher's account numbers as rendered by toString.
      return ((Voucher) getDomainObject()).getAccountNumbers().toString();
    }

   @Override
   protected List<Node.Property> getProperties() {
      // Starts from the inherited standard properties and appends the voucher-specific ones.
      List<Node.Property> result = super.getProperties();
      
		// besides standard attributes, show voucher data, sums and VAT values
		addProperty(result, VoucherNumber.class, "getVoucherNumber", "voucherNumber");
		addProperty(result, Date.class, "getDate", "date");
		addProperty(result, String.class, "getText", "text");
		// The getters named here exist on calculator, so these three values change with whatever
		// account filter is in effect when the sheet reads them.
		addProperty(calculator, result, Double.class, "getAccumulatedDebit", "debit");
		addProperty(calculator, result, Double.class, "getAccumulatedCredit", "credit");
		addProperty(calculator, result, Double.class, "getTotal", "total");
		addProperty(result, Boolean.class, "isSubstitute", "substitute");
		// The VAT getters exist on vatValues, which hands each one to the provider.
		addProperty(vatValues, result, Double.class, "getVat25", "vat25");
		addProperty(vatValues, result, Double.class, "getVat12", "vat12");
		addProperty(vatValues, result, Double.class, "getVat6", "vat6");
		addProperty(vatValues, result, Double.class, "getCalculatedSale", "calculatedSale");
		addProperty(vatValues, result, Double.class, "getBookedSale", "bookedSale");
		addProperty(vatValues, result, Double.class, "getDifference", "difference");

      return result;
   }
   
	// VAT values of the voucher, as given by the VAT transaction control provider
	public class VatValues {
		public Double getVat25() {
			return VatTransactionControlProvider.getInstance().getVat25(getDomainObject());
		}

		public Double getVat12() {
			return VatTransactionControlProvider.getInstance().getVat12(getDomainObject());
		}

		public Double getVat6() {
			return VatTransactionControlProvider.getInstance().getVat6(getDomainObject());
		}

		public Double getCalculatedSale() {
			return VatTransactionControlProvider.getInstance().getCalculatedSale(getDomainObject());
		}

		public Double getBookedSale() {
			return VatTransactionControlProvider.getInstance().getBookedSale(getDomainObject());
		}

		public Double getDifference() {
			return VatTransactionControlProvider.getInstance().getDifference(getDomainObject());
		}
	}

	/**
	 * Placeholder entry for vouchers not yet stored; isEnabled always returns false, so the menu
	 * item is greyed out, and actionPerformed does nothing.
	 */
	private static class NotSavedYetAction extends AbstractAction {

      public NotSavedYetAction() {
         super("Väntar på att sparas");
      }

      @Override
      public boolean isEnabled() {
         return false;
      }

      public void actionPerformed(ActionEvent ae) {
	  }
   }

	/**
	 * Computes debit, credit and running total for this node's voucher relative to the account
	 * currently in the account filtering lookup; that account is looked up afresh on each call,
	 * and a null filter is passed on unchanged to the voucher's own methods.
	 */
	public class AccountingSumsCalculator {

		private Account getCurrentFilterAccount() {
         return AccountNumberContexts.getInstance().getAccountFilteringLookup().lookup(Account.class);
		}

		public Double getAccumulatedDebit() {
			return getDomainObject().getAccumulatedDebit(getCurrentFilterAccount());
		}

		public Double getAccumulatedCredit() {
			return getDomainObject().getAccumulatedCredit(getCurrentFilterAccount());
		}

		/**
		 * Returns the voucher service's sum up to the first transaction record booked on the
		 * filter account. Example: with filter account B and records on A then B, the B record
		 * goes to getSumUpTo. With no filter, or no record on that account, the result is 0.00.
		 */
		public Double getTotal() {
			if (getCurrentFilterAccount() != null) {
				for (TransactionRecord record : getDomainObject().getTransactionRecords()) {
					if (record.getAccount().equals(getCurrentFilterAccount())) {
						return HandlerFactory.getSessionHandler().getActiveSession().getVoucherService().getSumUpTo(record);
					}
				}
			}
			return 0.00;
		}
	}

}

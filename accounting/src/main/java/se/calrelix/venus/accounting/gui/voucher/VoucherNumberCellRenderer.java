/*
 * Shows a voucher number in a table cell: empty for null, the series label followed by " ..." when
 * the number is 0 (for example "A ..."), and the number's own text otherwise.
 */
package se.calrelix.venus.accounting.gui.voucher;

import se.calrelix.venus.core.domain.VoucherNumber;

/**
 * Cell renderer for a <code>VoucherNumber</code>.
 */
public class VoucherNumberCellRenderer extends AbstractVoucherTableCellRenderer<VoucherNumber> {

   protected void renderView(VoucherNumber value) {
      if (value == null) {
         setText("");
      } else {
         setText(value.getNumber() != 0 ? value.toString() : value.getSeriesLabel() + " ...");
      }
   }

}

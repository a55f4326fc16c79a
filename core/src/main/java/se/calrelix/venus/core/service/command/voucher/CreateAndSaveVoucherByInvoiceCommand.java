package se.calrelix.venus.core.service.command.voucher;

import javax.persistence.NoResultException;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Builds one voucher from the invoice's latest invoicing event and saves it. With the cash
 * accounting method, a sent invoice gives no voucher.
 */
public class CreateAndSaveVoucherByInvoiceCommand extends AbstractServiceCommand<Long> {

	private Invoice invoice;
	private final Boolean cashAccountingMethod;
	private final String signature;

	private FinancialYear sentYear = null;
	private FinancialYear paymentYear = null;
	private InvoicingEvent paymentEvent = null;

	private DaoFactory factory;

	public CreateAndSaveVoucherByInvoiceCommand(Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount, String signature) {
		this.invoice = invoice;
		this.cashAccountingMethod = cashAccountingMethod;
		this.signature = signature;
	}

	@Override
	public Object getSynchronizationObject() {
		return null;
	}

	@Override
	public Long execute() {
		// init reloads the invoice and looks up the financial years, so it has to run before the
		// voucher is built.
		init(getDaoFactory());
		Voucher voucherToSave = createVoucher();
		if (voucherToSave != null) {
			// The number series is set before the save, and the id is read from the voucher after
			// the save.
			setVoucherNumberSeries(voucherToSave);
			executeSubcommand(new SaveVoucherCommand(voucherToSave));
			return voucherToSave.getId();
		}
		// 0 means no voucher was created or saved.
		return 0L;

	}

	/**
	 * Skapar ett Voucher objekt att spara som innehåller TransactionRecord-objekt med korrekt belopp i
	 * kronor på relevanta konton baserat på Invoice information.
	 */
	private Voucher createSentInvoiceVoucher() {
		// With the cash accounting method nothing is booked when the invoice is sent
		if (!cashAccountingMethod) {
			// Receivables are debited the rounded total less the rounding difference, and sales
			// are credited the total less VAT. Each nonzero VAT rate and the rounding difference
			// get their own row, so the rows sum to zero when the three VAT amounts add up to the
			// total VAT.
			VoucherCreator creator = new VoucherCreator(invoice.getInvoiceDate(),
					getInvoiceText(invoice, false) + " " + invoice.getNumber() + " (" + invoice.getOrder().getCustomerData()
							.getName() + ")").addTransaction(
					getCustomerReceivablesAccountNumber(),
					invoice.getRoundedTotalIncludingVat()
							- invoice.getFractionRoundingDifference()).addTransaction(getSalesAccountNumber(),
					-invoice.getRoundedTotalIncludingVat()
							+ invoice.getTotalVat());

			if (invoice.getVatAmount(VatRate.TWENTYFIVE) != 0) {
				creator.addTransaction(getVat25AccountNumber(), -invoice.getVatAmount(VatRate.TWENTYFIVE));
			}

			if (invoice.getVatAmount(VatRate.TWELVE) != 0) {
				creator.addTransaction(getVat12AccountNumber(), -invoice.getVatAmount(VatRate.TWELVE));
			}

			if (invoice.getVatAmount(VatRate.SIX) != 0) {
				creator.addTransaction(getVat6AccountNumber(), -invoice.getVatAmount(VatRate.SIX));
			}

			if (invoice.getFractionRoundingDifference() != 0) {
				creator.addTransaction(getAccountNumber(InvoicingProperties.ROUNDING_ACCOUNT),
						invoice.getFractionRoundingDifference());
			}

			return creator.getResult();
		}
		return null;

	}

	private String getInvoiceText(Invoice invoice, boolean toLowerCase) {
		return toLowerCase ? invoice.getType().toString().toLowerCase() : invoice.getType().toString();
	}

	/**
	 * Skapar ett Voucher objekt att spara som innehåller TransactionRecord-objekt med korrekt belopp i
	 * kronor på relevanta konton baserat på Invoice information. Om kontantmetoden används och
	 * betalningen sker under samma räkenskapsår som fakturan skapades bokas inbetalningen mot
	 * försäljning och moms. Annars bokas inbetalningen mot kundfordringar.
	 */
	private Voucher createInvoicePaymentVoucher() {

		Double grossAmount = paymentEvent.getAmount();

		// A zero payment, or a payment date that lies in no financial year, gives no voucher.
		if (grossAmount != 0 && paymentYear != null) {
			// Check if payment brings the balance past zero, i.e. the invoice
			// (or credit) has been overpaid.
			Double overpaidAmount = 0d;
			// Example: invoice total 1000, one payment of 1200, remaining -200. Then overpaid is
			// 200 and gross is 1000. Cash is debited 1200, receivables credited 1000 and the
			// overpaid account credited 200.
			if ((invoice.getType() == BusinessDocument.Type.INVOICE && invoice.getRemainingPayment() < 0)
					|| (invoice.getType() == BusinessDocument.Type.CREDIT && invoice.getRemainingPayment() > 0)) {
				overpaidAmount = -invoice.getRemainingPayment();
				// The overpaid part is booked separately, the cash account still gets the full amount.
				grossAmount = grossAmount - overpaidAmount;
			}

			VoucherCreator creator = new VoucherCreator(paymentEvent.getDate(),
					"Inbetalning, " + getInvoiceText(invoice, true) + " " + invoice.getNumber() + " (" + invoice.getOrder()
							.getCustomerData().getName() + ")").addTransaction(getCashAccountNumber(),
					grossAmount + overpaidAmount);

			if (cashAccountingMethod && paymentYear.equals(sentYear)) {
				// Instead of crediting customer receivables we credit sales and VAT
				Double divisor = grossAmount / invoice.getRoundedTotalIncludingVat();

				// VAT is booked in proportion to the paid share of the invoice total
				Double totalVat = 0d;
				// Example: total 1250 with 250 VAT at 25%, payment 500. The divisor is 0.4, VAT is
				// credited 100 and sales 400.
				if (invoice.getVatAmount(VatRate.TWENTYFIVE) > 0) {
					Double partialVat = invoice.getVatAmount(VatRate.TWENTYFIVE) * divisor;
					totalVat += partialVat;
					creator.addTransaction(getVat25AccountNumber(), -partialVat);
				}
				if (invoice.getVatAmount(VatRate.TWELVE) > 0) {
					Double partialVat = invoice.getVatAmount(VatRate.TWELVE) * divisor;
					totalVat += partialVat;
					creator.addTransaction(getVat12AccountNumber(), -partialVat);
				}
				if (invoice.getVatAmount(VatRate.SIX) > 0) {
					Double partialVat = invoice.getVatAmount(VatRate.SIX) * divisor;
					totalVat += partialVat;
					creator.addTransaction(getVat6AccountNumber(), -partialVat);
				}

				creator.addTransaction(getSalesAccountNumber(), -grossAmount + totalVat);
			} else { // credit customer receivables
				creator.addTransaction(getCustomerReceivablesAccountNumber(), -grossAmount);
			}

			// If overpaid, credit the overpaid amount account so the money can be paid back
			if (overpaidAmount != 0) {
				creator.addTransaction(getOverpaidAmountAccountNumber(), -overpaidAmount);
			}
			return creator.getResult();
		}
		return null;
	}

	private String getVat12AccountNumber() {
		return getAccountNumber(InvoicingProperties.VAT_12_ACCOUNT);
	}

	private String getVat25AccountNumber() {
		return getAccountNumber(InvoicingProperties.VAT_25_ACCOUNT);
	}

	private String getVat6AccountNumber() {
		return getAccountNumber(InvoicingProperties.VAT_6_ACCOUNT);
	}

	private String getSalesAccountNumber() {
		return getAccountNumber(InvoicingProperties.SELLS_ACCOUNT);
	}

	/**
	 * The cash account comes from the payment event itself, not from the organisation properties.
	 */
	private String getCashAccountNumber() {
		return paymentEvent.getAccountNumber();
	}

	private String getCustomerReceivablesAccountNumber() {
		return getAccountNumber(InvoicingProperties.OVERDUE_ACCOUNT);
	}

	private String getOverpaidAmountAccountNumber() {
		return getAccountNumber(InvoicingProperties.OVERPAID_ACCOUNT);
	}
	
	/**
	 * Builds the voucher without saving it or setting its number series.
	 */
	public Voucher createVoucher(DaoFactory factory) {
		init(factory);
		return createVoucher();
	}

	/**
	 * Only SENT and PAYMENT events give a voucher directly; any other type goes to the fallback
	 * below.
	 */
	private Voucher createVoucher() {
		InvoicingEvent lastEvent = invoice.getLastEvent();
		paymentEvent = lastEvent;

		Voucher voucherToSave = null;
		if (lastEvent.getType() == InvoicingEvent.Type.SENT) {
			voucherToSave = createSentInvoiceVoucher();
		}
		else if (lastEvent.getType() == InvoicingEvent.Type.PAYMENT) {
			voucherToSave = createInvoicePaymentVoucher();
		}
		// With the cash accounting method no fallback is tried and null is returned.
		if (voucherToSave == null && !cashAccountingMethod) {
			// The last event gave no voucher; fall back to the latest payment event,
			// otherwise to any sent event among the invoice's events.
			for (InvoicingEvent event : invoice.getEvents()) {
				if (event.getType() == InvoicingEvent.Type.PAYMENT) {
					paymentEvent = event;
				}
			}
			if (paymentEvent.getType() == InvoicingEvent.Type.PAYMENT) {
				paymentYear = factory.getFinancialYearDao().findByDate(paymentEvent.getDate());
				voucherToSave = createInvoicePaymentVoucher();
			}
			else {
				for (InvoicingEvent event : invoice.getEvents()) {
					if (event.getType() == InvoicingEvent.Type.SENT) {
						voucherToSave = createSentInvoiceVoucher();
						break;
					}
				}
			}
		}
		if(voucherToSave != null){
			voucherToSave.setSignature(signature);
		}
		return voucherToSave;
	}

	public void init(DaoFactory factory) {
		this.factory = factory;
		// Only the id of the given invoice is used; amounts and events come from the reloaded
		// invoice.
		invoice = factory.getInvoiceDao().findByPrimaryKey(invoice.getId());
		// If the payment-date lookup throws, the invoice-date lookup is skipped and both years
		// stay null.
		try {
			paymentYear = factory.getFinancialYearDao().findByDate(invoice.getLastEvent().getDate());
			sentYear = factory.getFinancialYearDao().findByDate(invoice.getInvoiceDate());
		}
		catch (NoResultException ex) {
			// Missing financial year leaves the year unset
		}
	}

	/**
	 * A property set on the organisation overrides the invoicing property's default account
	 * number.
	 */
	private String getAccountNumber(InvoicingProperties property) {
		Property organisationProperty = factory.getPropertyDao().findByKey(new Organisation(), property.getKey());
		return organisationProperty != null ? organisationProperty.getPropValue() : property.getDefaultValue();
	}

	/**
	 * Sätter verifikationsnummerserien från räkenskapsåret för verifikationens datum.
	 */
	private void setVoucherNumberSeries(Voucher voucherToSave) throws ServiceException {
		// Throws ServiceException when the voucher date lies in no financial year or in a closed
		// one. Otherwise the year's first number series is used.
		FinancialYear financialYear = factory.getFinancialYearDao().findByDate(voucherToSave.getDate());
		if (financialYear == null || financialYear.getStatus().equals(FinancialYear.Status.CLOSED)) {
			throw new ServiceException("Räkenskapsåret saknas eller är stängt", null);
		}
		VoucherNumberSeries nbrSeries = financialYear.getVoucherNumberSeriesList().get(0);
		voucherToSave.setVoucherNumberSeries(nbrSeries);
	}

}

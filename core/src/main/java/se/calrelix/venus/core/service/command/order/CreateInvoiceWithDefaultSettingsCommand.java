/*
 * Builds the invoice with the order entity factory and fills it from property values stored
 * without a reference, falling back to each key's default value. Parsing is lenient: an unusable
 * terms value skips the due date, and an unusable fee becomes 0.0. Nothing is saved here.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.digitman.util.DateUtilities;

/**
 * A new, unsaved invoice with the organisation's invoicing settings: terms of payment (and so the
 * due date), service fee and shipping fee. With empty article data, the order's empty rows are
 * filled in as well.
 */
public class CreateInvoiceWithDefaultSettingsCommand extends AbstractServiceCommand<Invoice> {

	private final boolean emptyArticleData;

	public CreateInvoiceWithDefaultSettingsCommand(boolean emptyArticleData) {
		this.emptyArticleData = emptyArticleData;
	}

	@Override
	public Object getSynchronizationObject() {
		return null;
	}

	@Override
	public Invoice execute() {
		Invoice invoice = OrderEntityFactory.createInvoice();

		Integer termsOfPayment = getIntegerProperty(InvoicingProperties.TERMS_OF_PAYMENT);
		if (termsOfPayment != null) {
			// The due date is the invoice date plus the terms, for example 30 days for "30". The
			// same terms are also copied into the order's customer data.
			invoice.setDueDate(new DateUtilities(invoice.getInvoiceDate()).addDays(termsOfPayment).get());
			invoice.getOrder().getCustomerData().setTermsOfPayment(termsOfPayment);
		}
		invoice.setServiceFee(getDoubleProperty(InvoicingProperties.SERVICE_FEE));
		invoice.setShipping(getDoubleProperty(InvoicingProperties.SHIPPING_FEE));

		if (emptyArticleData) {
			// Each row of the order is linked to both the order and the invoice.
			for (ArticleData articleData : invoice.getOrder().getArticleDataSet()) {
				articleData.setOrder(invoice.getOrder());
				articleData.setInvoice(invoice);
			}
		}
		return invoice;
	}

	private String getProperty(InvoicingProperties key) {
		// A null reference reads the organisation-wide value. A stored property wins over the
		// key's default, even when its value is unusable.
		Property property = getDaoFactory().getPropertyDao().findByKey(null, key.getKey());
		return property != null ? property.getPropValue() : key.getDefaultValue();
	}

	private Integer getIntegerProperty(InvoicingProperties key) {
		String value = getProperty(key);
		// Only plain digits after trimming are accepted. For example, " 30 " gives 30, while "-5",
		// "30.5" or "" give null.
		return value != null && value.trim().matches("\\d+") ? Integer.valueOf(value.trim()) : null;
	}

	private Double getDoubleProperty(InvoicingProperties key) {
		String value = getProperty(key);
		try {
			// Null or blank gives 0.0. For example, "49.50" gives 49.5, while "49,50" or "abc"
			// fall into the catch and give 0.0.
			return value != null && !value.trim().isEmpty() ? Double.valueOf(value.trim()) : 0.0;
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

}

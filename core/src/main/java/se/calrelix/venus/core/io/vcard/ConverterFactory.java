package se.calrelix.venus.core.io.vcard;

import se.calrelix.venus.core.domain.customer.Customer;

/**
 * Creates the converters that turn domain objects into xCard XML.
 */
public class ConverterFactory {

	public CustomerToXcardConverter getCustomerConverter(Customer customer) {
		return new CustomerToXcardConverter(customer);
	}

}

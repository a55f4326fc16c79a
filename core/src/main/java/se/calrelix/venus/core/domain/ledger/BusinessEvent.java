package se.calrelix.venus.core.domain.ledger;

import java.util.Date;

import se.calrelix.venus.core.domain.DomainEntity;

/**
 * Something that happened in the business at a date, e.g. an invoice being sent or paid.
 */
public interface BusinessEvent extends DomainEntity {

    Date getDate();

    void setDate(Date date);

    String getMessage();

    void setMessage(String message);

    /**
     * Throws a DomainException when the event breaks a rule.
     */
    void validate();
}

/*
 * Maps every business event subclass into the single BusinessEvent table, with the eventKind
 * column telling the subclasses apart. It supplies the id, event date and message that all
 * subclasses share. Subclasses provide getName and may override validate, which does nothing here.
 */
package se.calrelix.venus.core.domain.ledger;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Common persisted root of all business events, stored in one table.
 */
@Entity
@Table(name = "BusinessEvent")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "eventKind")
@NamedQueries({
    // Sorted by event date and then by id, so events on the same day keep id order.
    @NamedQuery(name = "BusinessEvent.findAll", query = "SELECT e FROM AbstractBusinessEvent e ORDER BY e.date, e.id")
})
public abstract class AbstractBusinessEvent implements BusinessEvent {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    // Only the calendar date is stored, so the time of day set at construction is dropped on
    // saving. The column is named eventDate rather than date, which is an SQL keyword.
    @Temporal(TemporalType.DATE)
    @Column(name = "eventDate")
    private Date date = new Date();

    @Column(length = 1000)
    private String message;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * No rule by default.
     */
    @Override
    public void validate() {
    }

    @Override
    public abstract String getName();
}

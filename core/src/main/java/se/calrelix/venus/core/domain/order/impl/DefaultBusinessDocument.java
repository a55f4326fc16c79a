package se.calrelix.venus.core.domain.order.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.VenusEntityException;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Order;

/**
 * Common persisted root of the documents of an order (invoice, credit invoice ...), stored in
 * one table. The order owns its documents through this class's order field.
 */
@Entity
@Table(name = "BusinessDocument")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "documentKind")
public abstract class DefaultBusinessDocument implements BusinessDocument {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    @ManyToOne(targetEntity = DefaultOrder.class)
    private Order order;

    @Enumerated(EnumType.STRING)
    private Type type = DEFAULT_TYPE;

    // Random per instance and stored with the row, so the hash stays fixed while the document is
    // edited and saved (the order keeps its documents in a hash set).
    @Column(unique = true)
    private Long hashSeed = Math.round(Math.random() * Long.MAX_VALUE);

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * The number of the order the document belongs to, or null.
     */
    public Integer getOrderNumber() {
        return order != null ? order.getNumber() : null;
    }

    /**
     * Clears the id and draws a new hash seed, so the document is stored as a new row.
     */
    @Override
    public void makeTransient() {
        this.id = null;
        this.hashSeed = Math.round(Math.random() * Long.MAX_VALUE);
    }

    /**
     * The other documents of the same order.
     */
    @Override
    public List<BusinessDocument> getRelatedDocuments() {
        List<BusinessDocument> result = new ArrayList<BusinessDocument>();
        if (order != null) {
            for (BusinessDocument document : order.getBusinessDocuments()) {
                if (document != this && !document.equals(this)) {
                    result.add(document);
                }
            }
        }
        return result;
    }

    /**
     * A deep copy (the order and its other data are copied along) that is transient: without id
     * and with a hash of its own.
     */
    @Override
    public BusinessDocument copy() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            BusinessDocument result = (BusinessDocument) in.readObject();
            in.close();
            result.makeTransient();
            return result;
        } catch (IOException | ClassNotFoundException e) {
            throw new VenusEntityException("Dokumentet kunde inte kopieras", e);
        }
    }

    @Override
    public int hashCode() {
        return hashSeed != null ? hashSeed.hashCode() : 0;
    }

    /**
     * Equal when class, id, type and hash seed are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DefaultBusinessDocument other = (DefaultBusinessDocument) obj;
        if (id == null ? other.id != null : !id.equals(other.id)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return hashSeed == null ? other.hashSeed == null : hashSeed.equals(other.hashSeed);
    }
}

package se.calrelix.venus.box.importing;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Prototype instances of this interface are able to transform an {@code XmlNode} object into a
 * Venus domain object.
 */
public interface Importer<T> {

    /** Formatter for timestamp attributes in import documents. */
    static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Imports an object of type {@code T} into the domain model.
     */
    public T getDomainObject();
}

/*
 * Keeps a file's bytes in the database together with a link to another entity, stored as that
 * entity's class name and id. setAssociatedsClass turns a Class into its name, and the two named
 * queries select by that name alone or by name and entity id, both sorted by id. setContent drains
 * a stream into the byte array, and getContentAsStream and getSize read it back, treating missing
 * content as empty. getName and toString show the title, falling back to the file name.
 */
package se.calrelix.venus.core.domain.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VenusEntityException;

/**
 * A file stored in the organisation's database and linked to one entity (e.g. a customer) by
 * the entity's class and id. The content is kept as bytes.
 */
@Entity
@NamedQueries({
    // Callers pass associatedClass as a class name string, the same form setAssociatedsClass
    // writes, i.e. the fully qualified name from Class.getName().
    @NamedQuery(name = FileEntity.FIND_BY_CLASS,
        query = "SELECT f FROM FileEntity f WHERE f.associatedClass = :associatedClass ORDER BY f.id"),
    @NamedQuery(name = FileEntity.FIND_BY_CLASS_AND_ENTITY_ID,
        query = "SELECT f FROM FileEntity f WHERE f.associatedClass = :associatedClass AND f.entityId = :entityId ORDER BY f.id")
})
public class FileEntity implements DomainEntity {

    private static final long serialVersionUID = 1L;

    public static final String FIND_BY_CLASS = "FileEntity.findByClass";
    public static final String FIND_BY_CLASS_AND_ENTITY_ID = "FileEntity.findByClassAndEntityId";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String fileName;

    private String title;

    /**
     * Name of the class of the linked entity.
     */
    private String associatedClass;

    private Long entityId;

    // Set when the object is constructed; there is no setter, so a loaded row keeps its stored
    // timestamp.
    @Temporal(TemporalType.TIMESTAMP)
    private Date created = new Date();

    @Lob
    private byte[] content;

    public FileEntity() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The title, or the file name when there is no title.
     */
    @Override
    public String getName() {
        // For example, title null and file name "report.pdf" gives "report.pdf"; if both are null
        // the result is null.
        return title != null ? title : fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssociatedClass() {
        return associatedClass;
    }

    /**
     * The class of the linked entity; an interface such as Customer is stored as given.
     */
    public void setAssociatedsClass(Class<?> associatedClass) {
        this.associatedClass = associatedClass != null ? associatedClass.getName() : null;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public void setContent(InputStream input) {
        // The input must not be null. Bytes are copied in 8192-byte chunks until read returns -1,
        // and the inner finally closes the stream whether reading succeeds or fails.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            try {
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                input.close();
            }
        } catch (IOException e) {
            // Any read or close failure is rethrown unchecked with the cause attached; content is
            // only assigned after a complete read, so a failed call leaves the previous bytes in
            // place.
            throw new VenusEntityException("Filen kunde inte läsas: " + e.getMessage(), e);
        }
        this.content = output.toByteArray();
    }

    public InputStream getContentAsStream() {
        // Each call returns a new stream positioned at the start of the stored array; with no
        // content the stream is empty.
        return new ByteArrayInputStream(content != null ? content : new byte[0]);
    }

    public int getSize() {
        return content != null ? content.length : 0;
    }

    @Override
    public String toString() {
        return getName();
    }
}

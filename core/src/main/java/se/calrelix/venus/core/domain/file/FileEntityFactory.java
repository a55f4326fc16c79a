package se.calrelix.venus.core.domain.file;

/**
 * Creates file entities on the client.
 */
public class FileEntityFactory {

    private FileEntityFactory() {
    }

    public static FileEntity createFileEntity() {
        return new FileEntity();
    }
}

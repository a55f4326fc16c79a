/*
 * Forwards file entity saves and lookups to the file service together with the fingerprint. Only
 * save notifies the inherited observers, and its payload is the id returned by the service.
 */
package se.calrelix.venus.base.service;

import java.util.List;

import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.service.ServiceProvider;

public class FileServiceProxy extends ObservableServiceProxy {

    private final ServiceProvider serviceProvider;
    
    private final String fingerprint;
    
    public FileServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
        this.fingerprint = fingerprint;
    }
    
    public Long save(FileEntity fileEntity) {
        Long result = serviceProvider.getFileService().save(fingerprint, fileEntity);
        notifyFromDispatchThread(result);
        return result;
    }

    public FileEntity find(Long id) {
        return serviceProvider.getFileService().find(fingerprint, id);
    }

    /**
     * The raw Class is passed on unchanged; the service uses it to choose which entity type's
     * files are returned.
     */
    public List<FileEntity> findAll(Class clazz) {
        return serviceProvider.getFileService().findAll(fingerprint, clazz);
    }

    public List<FileEntity> findByClassAndEntityId(Class clazz, Long entityId) {
        return serviceProvider.getFileService().findByClassAndEntityId(fingerprint, clazz, entityId);
    }

}

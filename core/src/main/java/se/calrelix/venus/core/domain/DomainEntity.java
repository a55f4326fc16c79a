package se.calrelix.venus.core.domain;

import java.io.Serializable;

/**
 * Common view of every persisted domain object that the client shows in its nodes: an id and a
 * display name.
 */
public interface DomainEntity extends Serializable {

    Long getId();

    String getName();
}

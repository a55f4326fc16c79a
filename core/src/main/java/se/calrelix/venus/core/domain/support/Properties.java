package se.calrelix.venus.core.domain.support;

/**
 * A named setting with a default value, stored as a Property under its key.
 */
public interface Properties {

    String getKey();

    String getDefaultValue();
}

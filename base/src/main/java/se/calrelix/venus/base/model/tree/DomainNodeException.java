/*
 * Unchecked wrapper raised when a reflection-based node property cannot be built.
 */
package se.calrelix.venus.base.model.tree;

public class DomainNodeException extends RuntimeException {
	public DomainNodeException(String message, Throwable t){
		super(message, t);
	}
}

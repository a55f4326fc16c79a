/*
 * Declares a public class in this package with no fields or methods.
 */
package se.calrelix.venus.licenceadmin.node;

public class CommercialModuleNode {
}

/*
 * Declares one check, isSatisfied, that an implementing object answers.
 */
package app.core;

public interface Checkable {
	boolean isSatisfied();
}

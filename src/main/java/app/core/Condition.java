/*
 * A serializable test whose isSatisfied says whether the condition holds.
 */
package app.core;

import java.io.Serializable;

public interface Condition extends Serializable {
    boolean isSatisfied();
}

/*
 * Empty abstract subclass of BaseComponent, annotated @Deprecated.
 */
package app.core;

@Deprecated
public abstract class LegacyBase extends BaseComponent {

}

package app.core;

/**
 * Base of the module provider a {@link ReactPropsProvider} hands to the React host.
 */
public abstract class BaseComponent {
}

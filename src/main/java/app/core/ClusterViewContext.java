package app.core;

/**
 * Context a widget cluster view is created in; handed through the stack views to each child's
 * createView (null when a widget is attached on its own).
 */
public interface ClusterViewContext {
}

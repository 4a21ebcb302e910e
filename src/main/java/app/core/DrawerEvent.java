package app.core;

/**
 * Posted on the EventBus when the drawer items have changed; MaterialDrawerActivity rebuilds its list.
 */
public class DrawerEvent {
}

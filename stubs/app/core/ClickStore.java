package app.core;

/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
public class ClickStore {
}

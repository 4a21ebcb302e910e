/*
 * Another AdEvent subtype with nothing added beyond what AdEvent provides.
 */
package app.core;

public class AppModel extends AdEvent {
}

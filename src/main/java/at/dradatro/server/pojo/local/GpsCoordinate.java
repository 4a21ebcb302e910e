/*
 * Declares no fields or methods, so each instance holds no state at all.
 */
package at.dradatro.server.pojo.local;

public class GpsCoordinate {
}

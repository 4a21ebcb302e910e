/*
 * Declares no fields or methods, so each instance holds no state at all.
 */
package at.dradatro.server.comm.resources.data.sportsession;

public class GradientData {
}

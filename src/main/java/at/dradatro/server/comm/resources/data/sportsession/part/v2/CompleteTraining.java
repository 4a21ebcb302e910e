/*
 * An empty type with no fields and no methods beyond those of Object.
 */
package at.dradatro.server.comm.resources.data.sportsession.part.v2;

public class CompleteTraining {
}

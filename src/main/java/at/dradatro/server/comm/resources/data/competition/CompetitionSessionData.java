/*
 * Declares no fields or methods; an instance carries no data of its own.
 */
package at.dradatro.server.comm.resources.data.competition;

public class CompetitionSessionData {
}

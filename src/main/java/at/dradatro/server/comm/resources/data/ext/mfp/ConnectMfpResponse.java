/*
 * Declares no fields or methods; an instance carries no data of its own.
 */
package at.dradatro.server.comm.resources.data.ext.mfp;

public class ConnectMfpResponse {
}

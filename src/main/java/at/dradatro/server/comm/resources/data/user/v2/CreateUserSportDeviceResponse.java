/*
 * Has no members of its own, so an instance carries no data whatsoever.
 */
package at.dradatro.server.comm.resources.data.user.v2;

public class CreateUserSportDeviceResponse {
}

package at.dradatro.server.comm.resources.data.apps;

public class MeResponse {
}

package at.dradatro.server.comm.resources.data.user;

public class UserSettings {
	private Boolean myFitnessPalConnected;
	private Boolean jawboneConnected;

	public Boolean getJawboneConnected() {
		return jawboneConnected;
	}

	public Boolean getMyFitnessPalConnected() {
		return myFitnessPalConnected;
	}
}

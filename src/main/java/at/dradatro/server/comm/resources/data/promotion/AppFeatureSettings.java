package at.dradatro.server.comm.resources.data.promotion;

public class AppFeatureSettings {
}

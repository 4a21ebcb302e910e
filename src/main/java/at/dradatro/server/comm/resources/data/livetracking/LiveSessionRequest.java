package at.dradatro.server.comm.resources.data.livetracking;

/**
 * a request for a data point with supplied coordinates.
 * 
 * @documentation PUBLIC_API a request for a data point with supplied coordinates.
 */
public class LiveSessionRequest {

    /**
     * The top left point.
     * 
     * @documentation PUBLIC_API The top left point.
     */
    private LiveSessionGpsCoordinate topLeft;
    /**
     * The bottom right point.
     * 
     * @documentation PUBLIC_API The bottom right point.
     */
    private LiveSessionGpsCoordinate bottomRight;

    /**
     * Leaves both corners null until the setters are called.
     */
    public LiveSessionRequest() {
        // default constructor
    }

    public LiveSessionRequest(LiveSessionGpsCoordinate topLeft, LiveSessionGpsCoordinate bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public LiveSessionGpsCoordinate getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(LiveSessionGpsCoordinate topLeft) {
        this.topLeft = topLeft;
    }

    public LiveSessionGpsCoordinate getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(LiveSessionGpsCoordinate bottomRight) {
        this.bottomRight = bottomRight;
    }

    @Override
    public String toString() {
        // A corner that is null, as it is after the no-arg constructor, is printed as "null".
        return "LiveSessionRequest between GpsCoordinates " + formatCoordinate(topLeft) + " and " + formatCoordinate(bottomRight);
    }

    private static String formatCoordinate(LiveSessionGpsCoordinate coordinate) {
        return coordinate == null ? "null" : coordinate.getLatitude() + "/" + coordinate.getLongitude();
    }
}

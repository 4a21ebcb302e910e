package at.dradatro.server.comm.resources.data.routes;

/**
 * Range bounds for route distance and elevation gain. All four are boxed, so null means the bound
 * is not given. Nothing here keeps a min at or below its max.
 */
public class RouteCharacteristics {
    private Integer minDistance;
    private Integer maxDistance;
    private Integer minElevationGain;
    private Integer maxElevationGain;

    /**
     * @return the minDistance
     */
    public Integer getMinDistance() {
        return minDistance;
    }

    /**
     * @param minDistance the minDistance to set
     */
    public void setMinDistance(Integer minDistance) {
        this.minDistance = minDistance;
    }

    /**
     * @return the maxDistance
     */
    public Integer getMaxDistance() {
        return maxDistance;
    }

    /**
     * @param maxDistance the maxDistance to set
     */
    public void setMaxDistance(Integer maxDistance) {
        this.maxDistance = maxDistance;
    }

    /**
     * @return min elevation gain
     */
    public Integer getMinElevationGain() {
        return minElevationGain;
    }

    /**
     * @param minElevationGain the minElevationGain to set
     */
    public void setMinElevationGain(Integer minElevationGain) {
        this.minElevationGain = minElevationGain;
    }

    /**
     * @return max elevation gain
     */
    public Integer getMaxElevationGain() {
        return maxElevationGain;
    }

    /**
     * @param maxElevationGain the maxElevationGain to set
     */
    public void setMaxElevationGain(Integer maxElevationGain) {
        this.maxElevationGain = maxElevationGain;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints the raw fields, so an unset bound shows as "null".
        return "RouteCharacteristics [minDistance=" + minDistance + ", maxDistance=" + maxDistance + ", minElevationGain=" + minElevationGain
                + ", maxElevationGain=" + maxElevationGain + "]";
    }

}

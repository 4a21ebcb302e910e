/*
 * Records the progress state of a gamification resource: a fulfilled flag and percentage, a
 * current state string, a reached-state object, a list of value entries, and a related resource
 * given by id and type. The class only stores what setters hand it and prints it back. It never
 * computes fulfilled from the percentage or keeps the two consistent.
 */
package at.dradatro.server.comm.resources.data.gamification;

import java.util.List;

public class GamificationResponseResourceState {

    /**
     * Boxed Float; no range is enforced, and null means not supplied.
     */
    private Float fulfilledPercentage;
    /**
     * setValues keeps the given list reference itself, so later changes to that list are visible
     * through getValues.
     */
    private List<GamificationResponseResourceStateValues> values;
    /**
     * A Long, unlike the Integer resourceId in GamificationResponseResource.
     */
    private Long relatedResourceId;
    private String currentState;
    private GamificationResponseResourceStateReached stateReached;
    private String relatedResourceType;
    /**
     * Boxed Boolean: null, true and false are all possible, and unboxing null throws
     * NullPointerException.
     */
    private Boolean fulfilled;

    public Float getFulfilledPercentage() {
        return fulfilledPercentage;
    }
    public void setFulfilledPercentage(final Float percentage) {
        this.fulfilledPercentage = percentage;
    }
    public List<GamificationResponseResourceStateValues> getValues() {
        return values;
    }
    public void setValues(final List<GamificationResponseResourceStateValues> values) {
        this.values = values;
    }
    public Long getRelatedResourceId() {
        return relatedResourceId;
    }
    public void setRelatedResourceId(final Long resourceId) {
        this.relatedResourceId = resourceId;
    }
    public String getCurrentState() {
        return currentState;
    }
    public void setCurrentState(final String currentState) {
        this.currentState = currentState;
    }
    public GamificationResponseResourceStateReached getStateReached() {
        return stateReached;
    }
    public void setStateReached(final GamificationResponseResourceStateReached stateReached) {
        this.stateReached = stateReached;
    }
    public String getRelatedResourceType() {
        return relatedResourceType;
    }
    public void setRelatedResourceType(final String relatedResourceType) {
        this.relatedResourceType = relatedResourceType;
    }
    public Boolean getFulfilled() {
        return fulfilled;
    }
    public void setFulfilled(final Boolean fulfilled) {
        this.fulfilled = fulfilled;
    }
    /**
     * The list is appended through its own toString; a null list or field prints as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GamificationResponseResourceState [fulfilledPercentage=");
        sb.append(fulfilledPercentage);
        sb.append(", values=");
        sb.append(values);
        sb.append(", relatedResourceId=");
        sb.append(relatedResourceId);
        sb.append(", currentState=");
        sb.append(currentState);
        sb.append(", stateReached=");
        sb.append(stateReached);
        sb.append(", relatedResourceType=");
        sb.append(relatedResourceType);
        sb.append(", fulfilled=");
        sb.append(fulfilled);
        sb.append("]");
        return sb.toString();
    }


}

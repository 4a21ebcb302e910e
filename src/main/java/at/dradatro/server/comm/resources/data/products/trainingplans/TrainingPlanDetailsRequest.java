package at.dradatro.server.comm.resources.data.products.trainingplans;

import java.util.List;

/**
 * Utility class for Training Plan Ids and Training Activity Ids.
 * 
 * @documentation PUBLIC_API Utility class for Training Plan Ids and Training Activity Ids.
 *                
 */
public class TrainingPlanDetailsRequest {

    /**
     * The ids of Training Plans.
     * 
     * @documentation PUBLIC_API The ids of Training Plans.
     */
    private List<Integer> availableTrainingPlanIds;
    
    /**
     * The ids of Training Activities.
     * 
     * @documentation PUBLIC_API The ids of Training Activities.
     */
    private List<Integer> availableTrainingActivityIds;

    public List<Integer> getAvailableTrainingPlanIds() {
		return availableTrainingPlanIds;
	}

	/**
	 * Keeps the caller's list itself, not a copy. Later changes to that list show up here, and a
	 * null list stays null.
	 */
	public void setAvailableTrainingPlanIds(
			List<Integer> availableTrainingPlanIds) {
		this.availableTrainingPlanIds = availableTrainingPlanIds;
	}

	public List<Integer> getAvailableTrainingActivityIds() {
		return availableTrainingActivityIds;
	}

	public void setAvailableTrainingActivityIds(
			List<Integer> availableTrainingActivityIds) {
		this.availableTrainingActivityIds = availableTrainingActivityIds;
	}

	@Override
    public String toString() {
        // Relies on List.toString, so the ids print as "[1, 2]" and a null list prints as "null".
        return "TrainingPlanDetailsRequest [availableTrainingPlanIds=" + availableTrainingPlanIds + ", availableTrainingActivityIds=" + availableTrainingActivityIds + "]";
    }
}

/*
 * Groups a training plan, a list of exercises, an extra-mile flag and an avatar key. Each can be
 * null, and the Boolean flag has three states: true, false and null.
 */
package at.dradatro.server.comm.resources.data.sportsession;

import java.util.List;

public class WorkoutData {
	private TrainingPlanData trainingPlan;
	private List<ExerciseData> exercises;
	private Boolean extraMile;
	private String avatarKey;

	public TrainingPlanData getTrainingPlan() {
		return trainingPlan;
	}
	public void setTrainingPlan(TrainingPlanData trainingPlan) {
		this.trainingPlan = trainingPlan;
	}
	public List<ExerciseData> getExercises() {
		return exercises;
	}
	/**
	 * Stores the given list itself, so later changes made through the caller's reference show up
	 * here and in getExercises().
	 */
	public void setExercises(List<ExerciseData> exercises) {
		this.exercises = exercises;
	}
	public Boolean getExtraMile() {
		return extraMile;
	}
	public void setExtraMile(Boolean extraMile) {
		this.extraMile = extraMile;
	}
	public String getAvatarKey() {
		return avatarKey;
	}
	public void setAvatarKey(String avatarKey) {
		this.avatarKey = avatarKey;
	}
	/**
	 * The plan and each exercise are printed through their own toString().
	 */
	@Override
	public String toString() {
		return "WorkoutData [trainingPlan=" + trainingPlan + ", exercises=" + exercises + ", extraMile=" + extraMile
				+ ", avatarKey=" + avatarKey + "]";
	}

}

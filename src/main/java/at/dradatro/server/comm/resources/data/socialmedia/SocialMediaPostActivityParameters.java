/*
 * Holds every parameter one social media activity post can carry: session and route data, training
 * days and repetitions, badges and resources, times, distances and speed, heart rate figures,
 * points with correct, incorrect and total counts, custom workouts, tips and scheduled training
 * ids. All fields are String or boxed types that start as null and are set one by one, so a post
 * fills only the subset it needs and the rest stay null. A copy constructor duplicates an instance
 * field by field, and SocialMediaPostActivityRequest uses it to copy its parameters. A new field
 * must be added to the declarations, a getter and setter, the copy constructor and toString, or it
 * is silently dropped when copying or logging.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

public class SocialMediaPostActivityParameters
{
    /**
     * The only Long id; routeId and resourceId are Strings and the scheduled ids are Integer, so
     * these identifiers are not interchangeable.
     */
    private Long sportSessionId;
    private String routeId;
    private String message;
    private Integer trainingDay;
    private Integer trainingDaysTotal;
    private Integer level;
    private Integer sportTypeId;
    private Integer goal;
    private Integer record;
    private Integer repetitions;
    private Integer repetitionsToGo;
    private Integer repetitionsPerDay;
    private Integer duration;
    private Integer month;
    private Integer year;
    private String badgeName;
    private String resourceId;
    private String resourceType;
    private String pictureBaseUrl;
    
    /**
     * Boolean, so null means unset and is distinct from false; unboxing null throws
     * NullPointerException.
     */
    private Boolean metric;
    /**
     * startTime and endTime are Long here, while FacebookPost.endTime is a String, so copying a
     * time into a post needs a conversion.
     */
    private Long startTime;
    private Long endTime;
    private Integer pause;
    /**
     * The only floating-point field; as a Float it keeps single precision and may be null.
     */
    private Float maxSpeed;
    private Integer distance;
    private Integer calories;
    private Integer elevationGain;
    private Integer elevationLoss;
    private Integer totalSteps;
    private Integer heartRate;
    private Integer measurementType;
    private Integer averageRestingHeartRate;
	private Integer numberOfMeasurements;
    private String routeName;
    /**
     * Kept apart from the numeric distance; nothing in this class derives one from the other, so
     * both must be set when both are used.
     */
    private String distanceText;
    /**
     * statement and statementUrl are plain Strings; this class does not check the URL form.
     */
    private String statement;
    private String statementUrl;
    /**
     * points, correct, incorrect and total are independent Integers; this class does not check
     * that correct plus incorrect equals total.
     */
    private Integer points;
    private Integer correct;
    private Integer incorrect;
    private Integer total;
    
    private String customWorkoutName;
    /**
     * Separate from trainingDay; the two are stored, copied and printed independently.
     */
    private Integer day;
    private String exercises;
    /**
     * tipNumber, tipHeadline and tipDetails are independent; setting the number does not fill in
     * headline or details.
     */
    private Integer tipNumber;
    private String tipHeadline;
    private String tipDetails;
    
    private Integer scheduledTrainingActivityId;
    private Integer scheduledTrainingPlanId;
    private Integer subjectiveFeelingId;

    public SocialMediaPostActivityParameters() {
    }
    
    /**
     * Copies every field of p through its getters, so p must not be null or the first assignment
     * throws NullPointerException. All fields are String, Long, Integer, Float or Boolean, which
     * are immutable, so the copy shares no mutable state with p, and later setter calls on either
     * object do not affect the other. Nulls are copied as null; no value is unboxed, defaulted or
     * validated.
     */
    public SocialMediaPostActivityParameters(SocialMediaPostActivityParameters p) {
    	// The assignments follow field declaration order, so a missing field shows up when this
    	// list is compared line by line with the declarations.
    	this.sportSessionId = p.getSportSessionId();
    	this.routeId = p.getRouteId();
    	this.message = p.getMessage();
    	this.trainingDay = p.getTrainingDay();
    	this.trainingDaysTotal = p.getTrainingDaysTotal();
    	this.level = p.getLevel();
    	this.sportTypeId = p.getSportTypeId();
    	this.goal = p.getGoal();
    	this.record = p.getRecord();
    	this.repetitions = p.getRepetitions();
    	this.repetitionsToGo = p.getRepetitionsToGo();
    	this.repetitionsPerDay = p.getRepetitionsPerDay();
    	this.duration = p.getDuration();
    	this.month = p.getMonth();
    	this.year = p.getYear();
    	this.badgeName = p.getBadgeName();
    	this.resourceId = p.getResourceId();
    	this.resourceType = p.getResourceType();
    	this.pictureBaseUrl = p.getPictureBaseUrl();
    	// Copies the Boolean reference, so an unset metric stays null rather than becoming false.
    	this.metric = p.getMetric();
    	this.startTime = p.getStartTime();
    	this.endTime = p.getEndTime();
    	this.pause = p.getPause();
    	// The boxed Float is carried over as is, so no rounding or conversion happens.
    	this.maxSpeed = p.getMaxSpeed();
    	this.distance = p.getDistance();
    	this.calories = p.getCalories();
    	this.elevationGain = p.getElevationGain();
    	this.elevationLoss = p.getElevationLoss();
    	this.totalSteps = p.getTotalSteps();
    	this.heartRate = p.getHeartRate();
    	this.measurementType = p.getMeasurementType();
    	this.averageRestingHeartRate = p.getAverageRestingHeartRate();
    	this.numberOfMeasurements = p.getNumberOfMeasurements();
    	this.routeName = p.getRouteName();
    	this.distanceText = p.getDistanceText();
    	this.statement = p.getStatement();
    	this.statementUrl = p.getStatementUrl();
    	this.points = p.getPoints();
    	this.correct = p.getCorrect();
    	this.incorrect = p.getIncorrect();
    	this.total = p.getTotal();
    	this.customWorkoutName = p.getCustomWorkoutName();
    	this.day = p.getDay();
    	this.exercises = p.getExercises();
    	this.tipNumber = p.getTipNumber();
    	this.tipHeadline = p.getTipHeadline();
    	this.tipDetails = p.getTipDetails();
    	// These three match the last three declarations; a field added after them must also be
    	// copied here.
    	this.scheduledTrainingActivityId = p.getScheduledTrainingActivityId();
    	this.scheduledTrainingPlanId = p.getScheduledTrainingPlanId();
    	this.subjectiveFeelingId = p.getSubjectiveFeelingId();
    }

	public Long getSportSessionId() {
		return sportSessionId;
	}

	/**
	 * Setters store the value as given with no range or null check, so any caller can clear a
	 * field by passing null.
	 */
	public void setSportSessionId(Long sportSessionId) {
		this.sportSessionId = sportSessionId;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getTrainingDay() {
		return trainingDay;
	}

	/**
	 * trainingDay and trainingDaysTotal are independent; nothing here keeps trainingDay within
	 * trainingDaysTotal.
	 */
	public void setTrainingDay(Integer trainingDay) {
		this.trainingDay = trainingDay;
	}

	public Integer getTrainingDaysTotal() {
		return trainingDaysTotal;
	}

	public void setTrainingDaysTotal(Integer trainingDaysTotal) {
		this.trainingDaysTotal = trainingDaysTotal;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getSportTypeId() {
		return sportTypeId;
	}

	public void setSportTypeId(Integer sportTypeId) {
		this.sportTypeId = sportTypeId;
	}

	public Integer getGoal() {
		return goal;
	}

	public void setGoal(Integer goal) {
		this.goal = goal;
	}

	public Integer getRecord() {
		return record;
	}

	public void setRecord(Integer record) {
		this.record = record;
	}

	public Integer getRepetitions() {
		return repetitions;
	}

	/**
	 * repetitions, repetitionsToGo and repetitionsPerDay are set separately, so none is recomputed
	 * when another changes.
	 */
	public void setRepetitions(Integer repetitions) {
		this.repetitions = repetitions;
	}

	public Integer getRepetitionsToGo() {
		return repetitionsToGo;
	}

	public void setRepetitionsToGo(Integer repetitionsToGo) {
		this.repetitionsToGo = repetitionsToGo;
	}

	public Integer getRepetitionsPerDay() {
		return repetitionsPerDay;
	}

	public void setRepetitionsPerDay(Integer repetitionsPerDay) {
		this.repetitionsPerDay = repetitionsPerDay;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getMonth() {
		return month;
	}

	/**
	 * month and year are stored as raw Integers; this class fixes no range for month.
	 */
	public void setMonth(Integer month) {
		this.month = month;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public String getBadgeName() {
		return badgeName;
	}

	public void setBadgeName(String badgeName) {
		this.badgeName = badgeName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getPictureBaseUrl() {
		return pictureBaseUrl;
	}

	public void setPictureBaseUrl(String pictureBaseUrl) {
		this.pictureBaseUrl = pictureBaseUrl;
	}

	public Boolean getMetric() {
		return metric;
	}

	public void setMetric(Boolean metric) {
		this.metric = metric;
	}

	public Long getStartTime() {
		return startTime;
	}

	/**
	 * Stored as given; nothing checks that startTime comes before endTime.
	 */
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Integer getPause() {
		return pause;
	}

	public void setPause(Integer pause) {
		this.pause = pause;
	}

	public Float getMaxSpeed() {
		return maxSpeed;
	}

	/**
	 * Accepts any Float, including null, NaN or negative values.
	 */
	public void setMaxSpeed(Float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public Integer getCalories() {
		return calories;
	}

	public void setCalories(Integer calories) {
		this.calories = calories;
	}

	public Integer getElevationGain() {
		return elevationGain;
	}

	public void setElevationGain(Integer elevationGain) {
		this.elevationGain = elevationGain;
	}

	public Integer getElevationLoss() {
		return elevationLoss;
	}

	public void setElevationLoss(Integer elevationLoss) {
		this.elevationLoss = elevationLoss;
	}

	public Integer getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(Integer totalSteps) {
		this.totalSteps = totalSteps;
	}

	public Integer getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(Integer heartRate) {
		this.heartRate = heartRate;
	}

	public Integer getMeasurementType() {
		return measurementType;
	}

	public void setMeasurementType(Integer measurementType) {
		this.measurementType = measurementType;
	}

	public Integer getAverageRestingHeartRate() {
		return averageRestingHeartRate;
	}

	/**
	 * averageRestingHeartRate and numberOfMeasurements are stored as given; no average is computed
	 * from measurements here.
	 */
	public void setAverageRestingHeartRate(Integer averageRestingHeartRate) {
		this.averageRestingHeartRate = averageRestingHeartRate;
	}

	public Integer getNumberOfMeasurements() {
		return numberOfMeasurements;
	}

	public void setNumberOfMeasurements(Integer numberOfMeasurements) {
		this.numberOfMeasurements = numberOfMeasurements;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getDistanceText() {
		return distanceText;
	}

	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	public String getStatementUrl() {
		return statementUrl;
	}

	public void setStatementUrl(String statementUrl) {
		this.statementUrl = statementUrl;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public Integer getCorrect() {
		return correct;
	}

	public void setCorrect(Integer correct) {
		this.correct = correct;
	}

	public Integer getIncorrect() {
		return incorrect;
	}

	public void setIncorrect(Integer incorrect) {
		this.incorrect = incorrect;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}
	
	public String getCustomWorkoutName() {
		return customWorkoutName;
	}

	public void setCustomWorkoutName(String customWorkoutName) {
		this.customWorkoutName = customWorkoutName;
	}

	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public String getExercises() {
		return exercises;
	}

	public void setExercises(String exercises) {
		this.exercises = exercises;
	}

	public Integer getTipNumber() {
		return tipNumber;
	}

	public void setTipNumber(Integer tipNumber) {
		this.tipNumber = tipNumber;
	}

	public String getTipHeadline() {
		return tipHeadline;
	}

	public void setTipHeadline(String tipHeadline) {
		this.tipHeadline = tipHeadline;
	}

	public String getTipDetails() {
		return tipDetails;
	}

	public void setTipDetails(String tipDetails) {
		this.tipDetails = tipDetails;
	}

	/**
	 * The plan id accessors come before the activity id ones, the reverse of the field order.
	 */
	public Integer getScheduledTrainingPlanId() {
		return scheduledTrainingPlanId;
	}

	public void setScheduledTrainingPlanId(Integer scheduledTrainingPlanId) {
		this.scheduledTrainingPlanId = scheduledTrainingPlanId;
	}

	public Integer getScheduledTrainingActivityId() {
		return scheduledTrainingActivityId;
	}

	public void setScheduledTrainingActivityId(Integer scheduledTrainingActivityId) {
		this.scheduledTrainingActivityId = scheduledTrainingActivityId;
	}

	public Integer getSubjectiveFeelingId() {
		return subjectiveFeelingId;
	}

	public void setSubjectiveFeelingId(Integer subjectiveFeelingId) {
		this.subjectiveFeelingId = subjectiveFeelingId;
	}

	/**
	 * Plain concatenation prints null fields as "null"; the order matches the declarations except
	 * that scheduledTrainingPlanId comes before scheduledTrainingActivityId.
	 */
	@Override
	public String toString() {
		return "SocialMediaPostActivityParameters [sportSessionId="
				+ sportSessionId + ", routeId=" + routeId + ", message="
				+ message + ", trainingDay=" + trainingDay
				+ ", trainingDaysTotal=" + trainingDaysTotal + ", level="
				+ level + ", sportTypeId=" + sportTypeId + ", goal=" + goal
				+ ", record=" + record + ", repetitions=" + repetitions
				+ ", repetitionsToGo=" + repetitionsToGo
				+ ", repetitionsPerDay=" + repetitionsPerDay + ", duration="
				+ duration + ", month=" + month + ", year=" + year
				+ ", badgeName=" + badgeName + ", resourceId=" + resourceId
				+ ", resourceType=" + resourceType + ", pictureBaseUrl="
				+ pictureBaseUrl + ", metric=" + metric + ", startTime="
				+ startTime + ", endTime=" + endTime + ", pause=" + pause
				+ ", maxSpeed=" + maxSpeed + ", distance=" + distance
				+ ", calories=" + calories + ", elevationGain=" + elevationGain
				+ ", elevationLoss=" + elevationLoss + ", totalSteps="
				+ totalSteps + ", heartRate=" + heartRate
				+ ", measurementType=" + measurementType
				+ ", averageRestingHeartRate=" + averageRestingHeartRate
				+ ", numberOfMeasurements=" + numberOfMeasurements
				+ ", routeName=" + routeName + ", distanceText=" + distanceText
				+ ", statement=" + statement + ", statementUrl=" + statementUrl
				+ ", points=" + points + ", correct=" + correct
				+ ", incorrect=" + incorrect + ", total=" + total
				+ ", customWorkoutName=" + customWorkoutName + ", day=" + day
				+ ", exercises=" + exercises + ", tipNumber=" + tipNumber
				+ ", tipHeadline=" + tipHeadline + ", tipDetails=" + tipDetails
				+ ", scheduledTrainingPlanId=" + scheduledTrainingPlanId
				+ ", scheduledTrainingActivityId=" + scheduledTrainingActivityId
				+ ", subjectiveFeelingId=" + subjectiveFeelingId + "]";
	}
    
	
    
}

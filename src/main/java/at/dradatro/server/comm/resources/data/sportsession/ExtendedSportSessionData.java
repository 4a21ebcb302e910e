/*
 * Bundles the optional extra data of a sport session: sport sub type, GPS elevation gain and loss,
 * training plan values, step length, weather values, and nested fitness, workout, story running,
 * Fitbit, gradient and sensor objects. Each field is a nullable reference set through its own
 * setter, and isEmpty reports whether all of them are still null, which lets a caller tell a
 * populated block from a bare one. One constructor leaves everything unset and the other fills
 * only the elevation pair. toString prints every field for logging.
 */
package at.dradatro.server.comm.resources.data.sportsession;

public class ExtendedSportSessionData {
    /**
     * Every field here is a reference type so that null can mean not supplied; isEmpty relies on
     * that and needs a new clause for any field added.
     */
    private String sportSubType;
    
    private Integer gpsElevationGain;
    private Integer gpsElevationLoss;
    
    private String trainingPlanKey;
    
    /**
     * The three training plan numbers are set independently; nothing here checks that
     * trainingPlanLevelDay stays within trainingPlanLevelOverallDays.
     */
    private Integer trainingPlanLevel;
    private Integer trainingPlanLevelDay;
    private Integer trainingPlanLevelOverallDays;
    private Integer stepLength;
    private GradientData gradientData;
    private FitnessSessionData fitness;
    private WorkoutData workout;
    /**
     * Only the id of a second device is stored here, not a device object.
     */
    private Integer secondarySportDeviceId;
    private StoryRunningData storyRunning;
    private FitbitData fitbit;
    /**
     * Humidity, wind direction and dehydration volume are Integers while wind speed is a Float, so
     * only wind speed keeps a fractional part.
     */
    private Integer humidity;
    private Float windSpeed;
    private Integer windDirection;
    private Integer dehydrationVolume;
    private SensorData sensorData;
    
    /**
     * Leaves all fields null, so a fresh instance reports isEmpty() as true.
     */
    public ExtendedSportSessionData() {
        // just a default constructor
    }
    
    /**
     * Fills only the two elevation fields and leaves everything else null. For example new
     * ExtendedSportSessionData(120, 80) is not empty, while passing (null, null) gives an instance
     * whose isEmpty() is true.
     */
    public ExtendedSportSessionData(Integer gpsElevationGain, Integer gpsElevationLoss) {
        this.gpsElevationGain = gpsElevationGain;
        this.gpsElevationLoss = gpsElevationLoss;
    }
    
    /**
     * Returns true only when every one of the nineteen fields is null. It tests references only,
     * so a nested object with no content of its own, or a numeric value of 0, still makes the
     * result false: an instance holding just humidity = 0 is not empty.
     */
    public boolean isEmpty() {
        return sportSubType == null && fitness == null && workout == null && 
                fitbit == null && gpsElevationGain == null && gpsElevationLoss == null 
                && trainingPlanKey == null && trainingPlanLevel == null && trainingPlanLevelDay == null 
                && trainingPlanLevelOverallDays == null && stepLength == null && gradientData == null 
                && secondarySportDeviceId == null
                && storyRunning == null
                && humidity == null
                && windSpeed == null
                && windDirection == null
                && dehydrationVolume == null
                && sensorData == null;
        
    }

    /**
     * Returns the nested object as held, so changes made through it show up in this instance.
     */
    public FitnessSessionData getFitness() {
        return fitness;
    }
    
    public void setFitness(FitnessSessionData fitness) {
        this.fitness = fitness;
    }
    
    public WorkoutData getWorkout() {
        return workout;
    }
    
    public void setWorkout(WorkoutData workout) {
        this.workout = workout;
    }
    
    public FitbitData getFitbit() {
        return fitbit;
    }
    
    public void setFitbit(FitbitData fitbit) {
        this.fitbit = fitbit;
    }
    
    public String getSportSubType() {
        return sportSubType;
    }
    
    public void setSportSubType(String sportSubType) {
        this.sportSubType = sportSubType;
    }
    
    public Integer getGpsElevationGain() {
        return gpsElevationGain;
    }
    
    public void setGpsElevationGain(Integer gpsElevationGain) {
        this.gpsElevationGain = gpsElevationGain;
    }
    
    public Integer getGpsElevationLoss() {
        return gpsElevationLoss;
    }
    
    public void setGpsElevationLoss(Integer gpsElevationLoss) {
        this.gpsElevationLoss = gpsElevationLoss;
    }
    
    public String getTrainingPlanKey() {
        return trainingPlanKey;
    }
    
    public void setTrainingPlanKey(String trainingPlanKey) {
        this.trainingPlanKey = trainingPlanKey;
    }
    
    public Integer getTrainingPlanLevel() {
        return trainingPlanLevel;
    }
    
    public void setTrainingPlanLevel(Integer trainingPlanLevel) {
        this.trainingPlanLevel = trainingPlanLevel;
    }
    
    public Integer getTrainingPlanLevelDay() {
        return trainingPlanLevelDay;
    }
    
    public void setTrainingPlanLevelDay(Integer trainingPlanLevelDay) {
        this.trainingPlanLevelDay = trainingPlanLevelDay;
    }
    
    public Integer getTrainingPlanLevelOverallDays() {
        return trainingPlanLevelOverallDays;
    }
    
    public void setTrainingPlanLevelOverallDays(Integer trainingPlanLevelOverallDays) {
        this.trainingPlanLevelOverallDays = trainingPlanLevelOverallDays;
    }
    
    public Integer getStepLength() {
        return stepLength;
    }
    
    public void setStepLength(Integer stepLength) {
        this.stepLength = stepLength;
    }
    
    public GradientData getGradientData() {
        return gradientData;
    }
    
    public void setGradientData(GradientData gradientData) {
        this.gradientData = gradientData;
    }
    
    public Integer getSecondarySportDeviceId() {
        return secondarySportDeviceId;
    }
    
    public void setSecondarySportDeviceId(Integer secondarySportDeviceId) {
        this.secondarySportDeviceId = secondarySportDeviceId;
    }
    
    
    public StoryRunningData getStoryRunning() {
        return storyRunning;
    }
    
    public void setStoryRunning(StoryRunningData storyRunning) {
        this.storyRunning = storyRunning;
    }
    
    public Integer getHumidity() {
        return humidity;
    }
    
    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }
    
    public Float getWindSpeed() {
        return windSpeed;
    }
    
    public void setWindSpeed(Float windSpeed) {
        this.windSpeed = windSpeed;
    }
    
    public Integer getWindDirection() {
        return windDirection;
    }
    
    public void setWindDirection(Integer windDirection) {
        this.windDirection = windDirection;
    }
    
    public Integer getDehydrationVolume() {
        return dehydrationVolume;
    }
    
    public void setDehydrationVolume(Integer dehydrationVolume) {
        this.dehydrationVolume = dehydrationVolume;
    }
    
    public SensorData getSensorData() {
        return sensorData;
    }
    
    public void setSensorData(SensorData sensorData) {
        this.sensorData = sensorData;
    }
    
    /**
     * Nested objects are printed through their own toString, and null fields appear as the word
     * null.
     */
    @Override
    public String toString() {
        return "ExtendedSportSessionData [fitness=" + fitness + ", workout="
                + workout + ", fitbit=" + fitbit + ", storyRunning="
                + storyRunning + ", gradientData=" + gradientData + ", sensorData=" + sensorData
                + ", sportSubType=" + sportSubType + ", gpsElevationGain=" + gpsElevationGain 
                + ", gpsElevationLoss=" + gpsElevationLoss + ", trainingPlanKey=" + trainingPlanKey + ", trainingPlanLevel=" + trainingPlanLevel 
                + ", trainingPlanLevelDay=" + trainingPlanLevelDay +  ", trainingPlanLevelOverallDays=" 
                + trainingPlanLevelOverallDays + ", stepLength=" + stepLength
                + ", secondarySportDeviceId=" + secondarySportDeviceId 
                + ", humidity=" + humidity 
                + ", windSpeed=" + windSpeed 
                + ", windDirection=" + windDirection 
                + ", dehydrationVolume=" + dehydrationVolume 
                + "]";
    }
}

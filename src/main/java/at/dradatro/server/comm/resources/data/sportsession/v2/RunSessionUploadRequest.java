/*
 * Holds one sport session as sent by a client: times, distance and duration, totals, optional
 * sensor traces, training and route references, gamification, flags and equipment ids. Every field
 * is a boxed or reference type, so each can be null independently. isEmpty() reads this to tell
 * whether anything was sent at all. getGpsTraceStringLength() derives a size from the nested GPS
 * trace without needing a null check at the call site. toString() prints the scalar fields and the
 * training, gamification, additional-info and records parts, but none of the trace objects.
 */
package at.dradatro.server.comm.resources.data.sportsession.v2;

import at.dradatro.server.comm.resources.data.gamification.GamificationData;
import at.dradatro.server.comm.resources.data.sportsession.AdditionalInfoRequest;
import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.RecordsData;
import at.dradatro.server.comm.resources.data.sportsession.part.AvgMaxTraceData;
import at.dradatro.server.comm.resources.data.sportsession.part.AvgMaxTraceDataFloat;
import at.dradatro.server.comm.resources.data.sportsession.part.CadenceTraceData;
import at.dradatro.server.comm.resources.data.sportsession.part.GpsTraceData;
import at.dradatro.server.comm.resources.data.sportsession.part.GradientTraceData;
import at.dradatro.server.comm.resources.data.sportsession.part.TraceData;
import at.dradatro.server.comm.resources.data.sportsession.part.v2.CompleteTraining;
import at.dradatro.server.comm.resources.data.sportsession.part.v2.StepTraceData;

import java.util.Arrays;

public class RunSessionUploadRequest {


	/**
	 * Like every field below, a null here means no value was supplied; isEmpty() depends on that.
	 */
	private Long startTime;
	private Long endTime;
	private Long deletedAt;
	private String clientId;
	private Integer distance;
	private Integer duration;
	private Integer sportTypeId;
	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	private Long oldSessionId;
	private Float maxSpeed;
	private Integer pause;
	private Integer calories;
	private Integer elevationGain;
	private Integer elevationLoss;
	private Integer wheelCircumference;
	private Integer gpsElevationGain;
	private Integer gpsElevationLoss;
	private AdditionalInfoRequest additionalInfoData;
	private GpsTraceData gpsData;
	/**
	 * Heart rate uses AvgMaxTraceData while speed uses AvgMaxTraceDataFloat, so changing either
	 * field's type changes the accessor signatures too.
	 */
	private AvgMaxTraceData heartRateData;
	private AvgMaxTraceDataFloat speedData;
	private CadenceTraceData cadenceData;
	/**
	 * The part.v2 StepTraceData, not the older part.StepTraceData, as the import shows.
	 */
	private StepTraceData stepRateData;
	private TraceData elevationData;
	private GradientTraceData gradientData;
	private CompleteTraining training;
	private String routeId;
	private SecondarySportDevice secondarySportDevice;
	private GamificationData gamification;
	/**
	 * Boxed Booleans, so manual and indoor can each be true, false or null, and only null counts
	 * as absent in isEmpty().
	 */
	private Boolean manual;
	private Boolean indoor;
	private ExtendedSportSessionData extendedData;
	private RecordsData records;
	/**
	 * The array is stored and returned by reference, so a caller that changes its elements changes
	 * this request.
	 */
	private String[] userEquipmentIds;

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Long getDeletedAt() {
		return deletedAt;
	}

	public void setDeletedAt(Long deletedAt) {
		this.deletedAt = deletedAt;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getSportTypeId() {
		return sportTypeId;
	}

	public void setSportTypeId(Integer sportTypeId) {
		this.sportTypeId = sportTypeId;
	}

	public Long getOldSessionId() {
		return oldSessionId;
	}

	public Float getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(Float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setOldSessionId(Long oldSessionId) {
		this.oldSessionId = oldSessionId;
	}

	public void setPause(Integer pause) {
		this.pause = pause;
	}

	public Integer getPause() {
		return pause;
	}

	public void setCalories(Integer calories) {
		this.calories = calories;
	}

	public Integer getCalories() {
		return calories;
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

	public Integer getWheelCircumference() {
		return wheelCircumference;
	}

	public void setWheelCircumference(Integer wheelCircumference) {
		this.wheelCircumference = wheelCircumference;
	}

	/**
	 * Returns the character count of the GPS trace string, or 0 when gpsData or its trace is null;
	 * a trace of "abc" gives 3. The result is a primitive int, so an empty trace and a missing one
	 * both read as 0.
	 */
	public int getGpsTraceStringLength() {
		return gpsData != null && gpsData.getTrace() != null
				? gpsData.getTrace().length()
				: 0;
	}

	public AvgMaxTraceData getHeartRateData() {
		return heartRateData;
	}

	public void setHeartRateData(AvgMaxTraceData heartRateData) {
		this.heartRateData = heartRateData;
	}

	public StepTraceData getStepRateData() {
		return stepRateData;
	}

	public void setStepRateData(StepTraceData stepRateDataV2) {
		this.stepRateData = stepRateDataV2;
	}

	public AdditionalInfoRequest getAdditionalInfoData() {
		return additionalInfoData;
	}

	public void setAdditionalInfoData(AdditionalInfoRequest additionalInfoData) {
		this.additionalInfoData = additionalInfoData;
	}

	public CadenceTraceData getCadenceData() {
		return cadenceData;
	}

	public void setCadenceData(CadenceTraceData cadenceData) {
		this.cadenceData = cadenceData;
	}

	public AvgMaxTraceDataFloat getSpeedData() {
		return speedData;
	}

	public void setSpeedData(AvgMaxTraceDataFloat speedData) {
		this.speedData = speedData;
	}

	public GpsTraceData getGpsData() {
		return gpsData;
	}

	public void setGpsData(GpsTraceData gpsData) {
		this.gpsData = gpsData;
	}

	public CompleteTraining getTraining() {
		return training;
	}

	public void setTraining(CompleteTraining training) {
		this.training = training;
	}

	public TraceData getElevationData() {
		return elevationData;
	}

	public void setElevationData(TraceData elevationData) {
		this.elevationData = elevationData;
	}

	public void setGpsElevationGain(Integer gpsElevationGain) {
		this.gpsElevationGain = gpsElevationGain;
	}

	public Integer getGpsElevationGain() {
		return gpsElevationGain;
	}

	public void setGpsElevationLoss(Integer gpsElevationLoss) {
		this.gpsElevationLoss = gpsElevationLoss;
	}

	public Integer getGpsElevationLoss() {
		return gpsElevationLoss;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public GradientTraceData getGradientData() {
		return gradientData;
	}

	public void setGradientData(GradientTraceData gradientData) {
		this.gradientData = gradientData;
	}

	public SecondarySportDevice getSecondarySportDevice() {
		return secondarySportDevice;
	}

	public void setSecondarySportDevice(
			SecondarySportDevice secondarySportDevice) {
		this.secondarySportDevice = secondarySportDevice;
	}

	public GamificationData getGamification() {
		return gamification;
	}

	public void setGamification(GamificationData gamification) {
		this.gamification = gamification;
	}

	public Boolean getManual() {
		return manual;
	}

	public void setManual(Boolean manual) {
		this.manual = manual;
	}

	public Boolean getIndoor() {
		return indoor;
	}

	public void setIndoor(Boolean indoor) {
		this.indoor = indoor;
	}

	public ExtendedSportSessionData getExtendedData() {
		return extendedData;
	}

	public void setExtendedData(ExtendedSportSessionData extendedData) {
		this.extendedData = extendedData;
	}

	public RecordsData getRecords() {
		return records;
	}

	public void setRecords(RecordsData records) {
		this.records = records;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String [] getUserEquipmentIds() {
		return userEquipmentIds;
	}

	public void setUserEquipmentIds(String [] userEquipmentIds) {
		this.userEquipmentIds = userEquipmentIds;
	}

	/**
	 * The trace fields gpsData, heartRateData, speedData, cadenceData, stepRateData, elevationData
	 * and gradientData are not printed, so the output does not grow with trace size. The equipment
	 * ids go through Arrays.toString so their elements are listed.
	 */
	@Override
	public String toString() {
		return "RunSessionUploadRequest [startTime=" + startTime + ", endTime=" + endTime + ", deletedAt=" + deletedAt
				+ ", distance=" + distance + ", duration=" + duration + ", sportTypeId=" + sportTypeId
				+ ", oldSessionId=" + oldSessionId + ", maxSpeed=" + maxSpeed + ", pause=" + pause + ", calories="
				+ calories + ", elevationGain=" + elevationGain + ", elevationLoss=" + elevationLoss
				+ ", wheelCircumference=" + wheelCircumference + ", gpsElevationGain=" + gpsElevationGain
				+ ", gpsElevationLoss=" + gpsElevationLoss + ", additionalInfoData=" + additionalInfoData + ", training="
				+ training + ", routeId=" + routeId + ", secondarySportDevice=" + secondarySportDevice
				+ ", gamification=" + gamification + ", manual=" + manual + ", indoor=" + indoor + ", extendedData=" + extendedData
				+ ", records=" + records + ", userEquipmentIds=" + Arrays.toString(userEquipmentIds) + "]";
	}

	/**
	 * True only when every one of the 33 fields is null. An empty string, an empty array, false or
	 * zero still counts as content, so a request holding only manual=false is not empty. A newly
	 * added field must be added to this chain as well. Otherwise a request that carries only that
	 * field is reported empty.
	 */
	public boolean isEmpty() {
		return startTime == null && endTime == null && deletedAt == null && clientId == null && distance == null
				&& duration == null && sportTypeId == null && oldSessionId == null && maxSpeed == null && pause == null
				&& calories == null && elevationGain == null && elevationLoss == null && wheelCircumference == null
				&& gpsElevationGain == null && gpsElevationLoss == null && gpsData == null && heartRateData == null
				&& speedData == null && cadenceData == null && additionalInfoData == null && stepRateData == null
				&& training == null && elevationData == null && gradientData == null && routeId == null
				&& secondarySportDevice == null && gamification == null && manual == null && indoor == null
				&& extendedData == null && records == null && userEquipmentIds == null;
	}
}

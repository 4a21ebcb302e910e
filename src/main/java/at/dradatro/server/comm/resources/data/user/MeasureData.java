/*
 * Collects one body or heart-rate measurement: weight and composition ratios, heart rate, a
 * measurement type and origin, feeling, notes, temperature, duration and a GpsCoordinate location.
 * Each value is a nullable wrapper with a plain getter and setter, so a reading can carry any
 * subset of fields. Two nested classes supply int constants for the type fields. The class never
 * applies those constants itself, and measurementType and originType accept any Integer.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.pojo.local.GpsCoordinate;

public class MeasureData {
	private Float weight;
	private Float fatRatio;
	private Integer heartRate;
	/**
	 * This class does not fix which constant set applies here. The body constants start at 0 and
	 * the heart-rate ones start at 1, so the value 1 alone means WITHINGS under one set and CUSTOM
	 * under the other.
	 */
	private Integer measurementType;
	private Integer feelingId;
	private String notes;
	private Float temperature;
	private Integer measurementDuration;
	private GpsCoordinate location;
	
	private Integer impedance;
	private Float bmi;
	private Float waterRatio;
	private Float muscleRatio;
	private Float boneRatio;
	private Integer bmr;
	private Integer amr;
	private Integer originType;

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public Float getFatRatio() {
		return fatRatio;
	}

	public void setFatRatio(Float fatRatio) {
		this.fatRatio = fatRatio;
	}

	public Integer getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(Integer heartRate) {
		this.heartRate = heartRate;
	}

	public Integer getFeelingId() {
		return feelingId;
	}

	public void setFeelingId(Integer feelingId) {
		this.feelingId = feelingId;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Float getTemperature() {
		return temperature;
	}

	public void setTemperature(Float temperature) {
		this.temperature = temperature;
	}

	public Integer getMeasurementType() {
		return measurementType;
	}

	public void setMeasurementType(Integer measurementType) {
		this.measurementType = measurementType;
	}

	public Integer getMeasurementDuration() {
		return measurementDuration;
	}

	public void setMeasurementDuration(Integer measurementDuration) {
		this.measurementDuration = measurementDuration;
	}
	
	public GpsCoordinate getLocation() {
		return location;
	}

	public void setLocation(GpsCoordinate location) {
		this.location = location;
	}

	public Integer getImpedance() {
		return impedance;
	}

	public void setImpedance(Integer impedance) {
		this.impedance = impedance;
	}

	public Float getBmi() {
		return bmi;
	}

	public void setBmi(Float bmi) {
		this.bmi = bmi;
	}


	public Float getWaterRatio() {
		return waterRatio;
	}

	public void setWaterRatio(Float waterRatio) {
		this.waterRatio = waterRatio;
	}

	public Float getMuscleRatio() {
		return muscleRatio;
	}

	public void setMuscleRatio(Float muscleRatio) {
		this.muscleRatio = muscleRatio;
	}

	public Float getBoneRatio() {
		return boneRatio;
	}

	public void setBoneRatio(Float boneRatio) {
		this.boneRatio = boneRatio;
	}

	public Integer getBmr() {
		return bmr;
	}

	public void setBmr(Integer bmr) {
		this.bmr = bmr;
	}

	public Integer getAmr() {
		return amr;
	}

	public void setAmr(Integer amr) {
		this.amr = amr;
	}

	public Integer getOriginType() {
		return originType;
	}

	public void setOriginType(Integer originType) {
		this.originType = originType;
	}

	@Override
	public String toString() {
		// Prints all seventeen fields, with location shown through GpsCoordinate's own toString
		// and unset fields as null.
		return "MeasureData [weight=" + weight + ", fatRatio=" + fatRatio + ", heartRate=" + heartRate
			+ ", measurementType=" + measurementType + ", feelingId=" + feelingId + ", notes=" + notes
			+ ", temperature=" + temperature + ", measurementDuration=" + measurementDuration + ", location="
			+ location + ", impedance=" + impedance + ", bmi=" + bmi + ", waterRatio=" + waterRatio
			+ ", muscleRatio=" + muscleRatio + ", boneRatio=" + boneRatio + ", bmr=" + bmr + ", amr=" + amr
			+ ", originType=" + originType + "]";
	}


	/**
	 * An inner class that holds only compile-time constants; they are read as
	 * MeasureData.BodyMeasurementType.MANUAL and so on, with no instance needed.
	 */
	public class BodyMeasurementType {
		public static final int MANUAL   = 0;
		public static final int WITHINGS = 1;
		public static final int LIBRA    = 2;
	}

	/**
	 * The constants run from 1 to 5 with no 0, so a zero value matches none of them.
	 */
	public class HeartRateMeasurementType {
		public static final int CUSTOM       = 1;
		public static final int REST         = 2;
		public static final int BEFORE_SPORT = 3;
		public static final int AFTER_SPORT  = 4;
		public static final int MAX          = 5;
	}
}

/*
 * Collects what a social media post needs: a post key, the URL of the chosen service, flags that
 * steer how the text is prepared, and a map of named values that getParams hands over for the
 * server request. Each setX stores its argument in that map under a fixed key and each matching
 * resetX removes that key again, so a caller builds a share by calling the setters it needs and
 * reading the map afterwards. The subject and content identifier live in fields, not in the map,
 * so getParams never includes them.
 */
package com.dradatro.android.common.sharing.shares;

import com.dradatro.android.webservice.constants.Service;

import java.io.Serializable;
import java.util.HashMap;

public class Share implements Serializable
{
    /**
     * Fixed serialization id; changing it makes shares written with the old id fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = -7102506897480039862L;

    /**
     * Backing map for every set and reset method; keys are unique, so setting the same key twice
     * keeps only the second value. The setters here put only Integer, Long, Float, Boolean and
     * String values; anything added through getParams must also be serializable or writing the
     * share fails.
     */
    private final HashMap<String, Object> parameters = new HashMap<String, Object>();

    /**
     * Taken from the Service in the second constructor; stays null when the no-argument
     * constructor is used.
     */
    private String serviceUrl;
    /**
     * Empty string, not null, when the no-argument constructor is used.
     */
    private final String postKey;
    private boolean isContentUpdateRequired = false;
    private String contentIdentifier;
    private boolean addUsernameToPredefinedText = false;
    /**
     * Both message limit flags start enabled; only the Twitter flag has a setter in this class.
     */
    private boolean twitterMessageLimitEnabled = true;
    private boolean facebookrMessageLimitEnabled = true;
    private String subject;

    /**
     * Leaves serviceUrl null, the parameter map empty and every flag at its field default.
     */
    public Share()
    {
        this.postKey = "";
    }


    /**
     * Constructor
     * @param postKey the post key
     * @param service the service whose url is used
     * @param isContentUpdateRequired true if the share has to be updated before it is shared
     */
    public Share(String postKey, Service service, boolean isContentUpdateRequired) 
    {
        this.postKey = postKey;
        // Reads the URL once at construction; a null service throws NullPointerException here.
        this.serviceUrl = service.getUrl();
        this.isContentUpdateRequired = isContentUpdateRequired;
    }


    public boolean isUsernameToPredefinedTextAdded() 
    {
        return addUsernameToPredefinedText;
    }


    public void setAddUsernameToPredefinedText(boolean addUsernameToPredefinedText) 
    {
        this.addUsernameToPredefinedText = addUsernameToPredefinedText;
    }


    /**
     * Returns the post key
     * @return the post key
     */
    public String getPostKey()
    {
        return postKey;
    }


    /**
     * Returns all params that should be sent to the server.
     * @return a HashMap that contains all params
     */
    public HashMap<String, Object> getParams()
    {
        // Returns the live map, so changes made by the caller show up in the share and the other
        // way round.
        return parameters;
    }


    /**
     * Returns a flag if the share has to be updated before it is shared on social media.
     * @return true if a new copy of this share has to be loaded.
     */
    public boolean isContentUpdateRequired()
    {
        return isContentUpdateRequired;
    }


    /**
     * A flag that indicates if the share has to be updated before it's shared on social media.
     * @param isContentUpdateRequired a flag that indicates if a new copy of this share has to be loaded.
     */
    public void setIsContentUpdateRequired(boolean isContentUpdateRequired)
    {
        this.isContentUpdateRequired = isContentUpdateRequired;
    }


    /**
     * Sets an unique string that identifies the shared content.
     * @param id the content identifier
     */
    public void setContentIdentifier(String id)
    {
        this.contentIdentifier = id;
    }


    /**
     * Returns an unique string that identifies the shared content.
     * @return the content identifier
     */
    public String getContentIdentifier()
    {
        return contentIdentifier;
    }


    /**
     * Determinates if a message limit for twitter is enabled.
     * @return true if a message limit for twitter is enabled
     */
    public boolean isTwitterMessageLimitEnabled()
    {
        return twitterMessageLimitEnabled;
    }


    /**
     * Reads a flag that starts true and that no method of this class changes.
     */
    public boolean isFacebookrMessageLimitEnabled()
    {
        return facebookrMessageLimitEnabled;
    }
 
    
    /**
     * Sets a flag that indicates whether a message limit for twitter is enabled.
     * @param twitterMessageLimitEnabled true for a message limit for twitter, false otherwise
     */
    public void setTwitterMessageLimitEnabled(boolean twitterMessageLimitEnabled)
    {
        this.twitterMessageLimitEnabled = twitterMessageLimitEnabled;
    }

    /**
     * Boxed arguments are stored as given, so passing null keeps the key in the map with a null
     * value, unlike the reset methods, which drop the key altogether; for example
     * setScheduledTrainingPlanId(null) leaves getParams().containsKey("scheduledTrainingPlanId")
     * true.
     */
    public void setScheduledTrainingPlanId(Integer scheduledTrainingPlanId)
    {
        parameters.put("scheduledTrainingPlanId", scheduledTrainingPlanId);
    }

    public void setScheduledTrainingActivityId(Integer scheduledTrainingActivityId)
    {
        parameters.put("scheduledTrainingActivityId", scheduledTrainingActivityId);
    }

    public void setSportSessionId(Long sportSessionId)
    {
        parameters.put("sportSessionId", sportSessionId);
    }

    public void setRouteId(String routeId)
    {
        parameters.put("routeId", routeId);
    }

    public void setMessage(String message)
    {
        parameters.put("message", message);
    }

    public void setTrainingDay(Integer trainingDay)
    {
        parameters.put("trainingDay", trainingDay);
    }

    public void setTrainingDaysTotal(Integer trainingDaysTotal)
    {
        parameters.put("trainingDaysTotal", trainingDaysTotal);
    }

    public void setLevel(Integer level) 
    {
        parameters.put("level", level);
    }
    
    
    /**
     * Protected, so only subclasses and classes of this package can set the sport type, while
     * resetSportTypeId is public.
     */
    protected void setSportTypeId(Integer sportTypeId)
    {
        parameters.put("sportTypeId", sportTypeId);
    }

    
    public void setGoal(Integer goal)
    {
        parameters.put("goal", goal);
    }


    public void setRecord(Integer record)
    {
        parameters.put("record", record);
    }


    public void setRepetitions(Integer repetitions)
    {
        parameters.put("repetitions", repetitions);
    }

    public void setRepetitionsToGo(Integer repetitionsToGo)
    {
        parameters.put("repetitionsToGo", repetitionsToGo);
    }

    public void setRepetitionsPerDay(Integer repetitionsPerDay)
    {
        parameters.put("repetitionsPerDay", repetitionsPerDay);
    }

    public void setDuration(Integer duration)
    {
        parameters.put("duration", duration);
    }

    public void setMonth(Integer month)
    {
        parameters.put("month", month);
    }

    public void setYear(Integer year)
    {
        parameters.put("year", year);
    }

    public void setBadgeName(String badgeName)
    {
        parameters.put("badgeName", badgeName);
    }

    public void setResourceId(String resourceId)
    {
        parameters.put("resourceId", resourceId);
    }

    public void setResourceType(String resourceType)
    {
        parameters.put("resourceType", resourceType);
    }

    public void setPictureBaseUrl(String pictureBaseUrl)
    {
        parameters.put("pictureBaseUrl", pictureBaseUrl);
    }

    /**
     * Stores a Boolean, so a null argument becomes a null map value rather than false.
     */
    public void setMetric(Boolean metric)
    {
        parameters.put("metric", metric);
    }

    public void setStartTime(Long startTime)
    {
        parameters.put("startTime", startTime);
    }

    public void setEndTime(Long endTime)
    {
        parameters.put("endTime", endTime);
    }

    public void setPause(Integer pause)
    {
        parameters.put("pause", pause);
    }

    /**
     * The only setter that puts a Float into the map.
     */
    public void setMaxSpeed(Float maxSpeed)
    {
        parameters.put("maxSpeed", maxSpeed);
    }

    public void setDistance(Integer distance)
    {
        parameters.put("distance", distance);
    }

    public void setCalories(Integer calories)
    {
        parameters.put("calories", calories);
    }

    public void setElevationGain(Integer elevationGain)
    {
        parameters.put("elevationGain", elevationGain);
    }

    public void setElevationLoss(Integer elevationLoss)
    {
        parameters.put("elevationLoss", elevationLoss);
    }

    public void setTotalSteps(Integer totalSteps)
    {
        parameters.put("totalSteps", totalSteps);
    }

    public void setHeartRate(Integer heartRate)
    {
        parameters.put("heartRate", heartRate);
    }
    
    public void setMeasurementType(Integer measurementType)
    {
        parameters.put("measurementType", measurementType);
    }
    
    public void setAverageRestingHeartRate(Integer averageRestingHeartRate)
    {
        parameters.put("averageRestingHeartRate", averageRestingHeartRate);
    }
    
    public void setNumberOfMeasurements(Integer numberOfMeasurements)
    {
        parameters.put("numberOfMeasurements", numberOfMeasurements);
    }

    public void setRouteName(String routeName)
    {
        parameters.put("routeName", routeName);
    }

    public void setDistanceText(String distanceText)
    {
        parameters.put("distanceText", distanceText);
    }

    public void setStatement(String statement)
    {
        parameters.put("statement", statement);
    }

    public void setStatementUrl(String statementUrl)
    {
        parameters.put("statementUrl", statementUrl);
    }
    
    public void setPoints(Integer points)
    {
        parameters.put("points", points);
    }
    
    public void setCorrect(Integer correct)
    {
        parameters.put("correct", correct);
    }
    
    public void setIncorrect(Integer incorrect)
    {
        parameters.put("incorrect", incorrect);
    }
    
    public void setTotal(Integer total)
    {
        parameters.put("total", total);
    }

    public void setCustomWorkoutName(String name)
    {
        parameters.put("customWorkoutName", name);
    }

    public void setDay(Integer day)
    {
        parameters.put("day", day);
    }
    
    public void setExercises(Integer exercises)
    {
        parameters.put("exercises", exercises);
    }
    
    public void setTipNumber(Integer tipNumber)
    {
        parameters.put("tipNumber", tipNumber);
    }

    public void setTipHeadline(String tipHeadline)
    {
        parameters.put("tipHeadline", tipHeadline);
    }

    public void setTipDetails(String tipDetails)
    {
        parameters.put("tipDetails", tipDetails);
    }

    /**
     * The key is subjectiveFeelingId rather than the method name; the int is boxed to Integer, so
     * this setter never stores null, and resetSubjectiveFeeling removes the same key.
     */
    public void setSubjectiveFeeling(int subjectiveFeelingId)
    {
    	parameters.put("subjectiveFeelingId", subjectiveFeelingId);
    }

	/**
	 * Takes a primitive int, so unlike the boxed setters it cannot store null.
	 */
	public void setSleepEfficiency(int sleepEfficiency)
	{
		parameters.put("sleepEfficiency", sleepEfficiency);
	}

	public void setStepsText(String stepsText)
	{
		parameters.put("stepsText", stepsText);
	}

	/**
	 * Removes the key entirely; removing a key that is absent leaves the map unchanged.
	 */
	public void resetStepsText()
	{
		parameters.remove("stepsText");
	}

	public void setStepsGoalPercent(int stepsGoalPercent)
	{
		parameters.put("stepsGoalPercent", stepsGoalPercent);
	}

	public void resetStepsGoalPercent()
	{
		parameters.remove("stepsGoalPercent");
	}

	public void resetSleepEfficiency()
	{
		parameters.remove("sleepEfficiency");
	}

	public void resetRouteId()
	{
		parameters.remove("routeId");
	}

	public void resetMessage()
	{
		parameters.remove("message");
	}

	public void resetTrainingDay()
	{
		parameters.remove("trainingDay");
	}

	public void resetTrainingDaysTotal()
	{
		parameters.remove("trainingDaysTotal");
	}

	public void resetLevel()
	{
		parameters.remove("level");
	}

	/**
	 * Public, although the matching setSportTypeId is protected.
	 */
	public void resetSportTypeId()
	{
		parameters.remove("sportTypeId");
	}

	public void resetGoal()
	{
		parameters.remove("goal");
	}

	public void resetRecord()
	{
		parameters.remove("record");
	}

	public void resetRepetitions()
	{
		parameters.remove("repetitions");
	}

	public void resetRepetitionsToGo()
	{
		parameters.remove("repetitionsToGo");
	}

	public void resetRepetitionsPerDay()
	{
		parameters.remove("repetitionsPerDay");
	}

	public void resetDuration()
	{
		parameters.remove("duration");
	}

	public void resetMonth()
	{
		parameters.remove("month");
	}

	public void resetYear()
	{
		parameters.remove("year");
	}

	public void resetBadgeName()
	{
		parameters.remove("badgeName");
	}

	public void resetResourceId()
	{
		parameters.remove("resourceId");
	}

	public void resetResourceType()
	{
		parameters.remove("resourceType");
	}

	public void resetPictureBaseUrl()
	{
		parameters.remove("pictureBaseUrl");
	}

	public void resetMetric()
	{
		parameters.remove("metric");
	}

	public void resetStartTime()
	{
		parameters.remove("startTime");
	}

	public void resetEndTime()
	{
		parameters.remove("endTime");
	}

	public void resetPause()
	{
		parameters.remove("pause");
	}

	public void resetMaxSpeed()
	{
		parameters.remove("maxSpeed");
	}

	public void resetDistance()
	{
		parameters.remove("distance");
	}

	public void resetCalories()
	{
		parameters.remove("calories");
	}

	public void resetElevationGain()
	{
		parameters.remove("elevationGain");
	}

	public void resetElevationLoss()
	{
		parameters.remove("elevationLoss");
	}

	public void resetTotalSteps()
	{
		parameters.remove("totalSteps");
	}

	public void resetHeartRate()
	{
		parameters.remove("heartRate");
	}

	public void resetMeasurementType()
	{
		parameters.remove("measurementType");
	}

	public void resetAverageRestingHeartRate()
	{
		parameters.remove("averageRestingHeartRate");
	}

	public void resetNumberOfMeasurements()
	{
		parameters.remove("numberOfMeasurements");
	}

	public void resetRouteName()
	{
		parameters.remove("routeName");
	}

	public void resetDistanceText()
	{
		parameters.remove("distanceText");
	}

	public void resetStatement()
	{
		parameters.remove("statement");
	}

	public void resetStatementUrl()
	{
		parameters.remove("statementUrl");
	}

	public void resetPoints()
	{
		parameters.remove("points");
	}

	public void resetCorrect()
	{
		parameters.remove("correct");
	}

	public void resetIncorrect()
	{
		parameters.remove("incorrect");
	}

	public void resetTotal()
	{
		parameters.remove("total");
	}

	public void resetCustomWorkoutName()
	{
		parameters.remove("customWorkoutName");
	}

	public void resetDay()
	{
		parameters.remove("day");
	}

	public void resetExercises()
	{
		parameters.remove("exercises");
	}

	public void resetTipNumber()
	{
		parameters.remove("tipNumber");
	}

	public void resetTipHeadline()
	{
		parameters.remove("tipHeadline");
	}

	public void resetTipDetails()
	{
		parameters.remove("tipDetails");
	}

	public void resetSubjectiveFeeling()
	{
		parameters.remove("subjectiveFeelingId");
	}

	/**
	 * The streak setters have no reset counterpart here; their keys can be removed only through
	 * the map returned by getParams.
	 */
	public void setStreakDays(int streakDays)
	{
		parameters.put("streakDays", streakDays);
	}

	/**
	 * The primitive long is boxed to Long under streakStartDate, so this key never holds null
	 * through this setter.
	 */
	public void setStreakStartDate(long streakStartDate)
	{
		parameters.put("streakStartDate", streakStartDate);
	}

	public void setStreakEndDate(long streakEndDate)
	{
		parameters.put("streakEndDate", streakEndDate);
	}

	/**
	 * Null for shares built with the no-argument constructor.
	 */
	public String getServiceUrl()
    {
        return serviceUrl;
    }

    public String getSubject()
    {
        return subject;
    }

    /**
     * Overwrites any earlier subject; passing null clears it.
     */
    public void setSubject(String subject)
    {
        this.subject = subject;
    }
    
    
    /**
     * Stores under weekNumber, a key that differs from the parameter name, and no reset method
     * removes it.
     */
    public void setWeekNumber(int week)
    {
    	parameters.put("weekNumber", week);
    }

	public void setSampleId(String sampleId)
	{
		parameters.put("sampleId", sampleId);
	}

	public void setWorkoutTime(int workoutTime)
	{
		parameters.put("workoutTime", workoutTime);
	}

	/**
	 * Writes the key pictureUrl, which is separate from pictureBaseUrl, so setting one leaves the
	 * other in place.
	 */
	public void setPictureUrl(String url)
	{
		parameters.put("pictureUrl", url);
	}
	
	public void setWorkoutName(String name)
	{
		parameters.put("workoutName", name);
	}
	
	public void setExercise(String exercise)
	{
		parameters.put("exercise", exercise);
	}
	
	/**
	 * Takes a String, unlike setRepetitions and setDuration, which take Integer values under their
	 * own keys.
	 */
	public void setGivenRepsOrDuration(String givenRepsOrDuration)
	{
		parameters.put("givenRepsOrDuration", givenRepsOrDuration);
	}
}

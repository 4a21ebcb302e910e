/*
 * Holds a user's profile, unit preferences, account flags, subscriptions and sport devices as a
 * serializable bean whose fields are all boxed types, so any of them can be null. Two constructors
 * fill most fields at once: the one taking a Date birthday converts it to epoch millis and
 * delegates to the one taking a Long birthday, which also turns createdAt into millis. Fields
 * neither constructor takes (the isDefault flags, registered, the docomo fields, uidt, fatRatio
 * and timeZone) stay null until their setters are called, and id is set to null. Timestamps are
 * stored as Long millis: getCreatedAt wraps the value in a fresh Date, while getCreatedAtMillis
 * and getBirthday return the raw number.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Every field is a wrapper type rather than a primitive, so a null value can mark data that was
 * never supplied.
 */
public class UserData implements Serializable
{
	private String firstName;

	private String lastName;

	private Float height;

	/**
	 * Neither constructor sets this flag, nor isDefaultWeight or isDefaultActivityLevel; each
	 * stays null until its setter runs.
	 */
	private Boolean isDefaultHeight;

	private Float weight;

	private Boolean isDefaultWeight;

	private String gender;

	// this isn't a date, it's time since epoch in millis
	private Long birthday;

	private String countryCode;

	private String locale;

	private Byte unit;

	private String avatarUrl;

	private List<String> roles;

	private Integer activityLevel;

	private Boolean isDefaultActivityLevel;

	private Integer weightUnit;

	private Integer temperatureUnit;

	private Integer liquidUnit;

	private Boolean agbAccepted;

	/**
	 * Both constructors leave this null, so setId is the only way an instance gets an id.
	 */
	private Integer id;

	private String localytics;

	private String membershipStatus;

	private Boolean registered;

	/**
	 * Held as epoch millis rather than a Date; getCreatedAt and setCreatedAt convert between the
	 * two forms.
	 */
	private Long createdAt;

	private List<SubscriptionData> subscriptions;

	private List<UserSportDevice> sportDevices;

	private String email;

	private Boolean isEmailConfirmed;

	private String docomoUserId;

	private Integer docomoContractStatus;

	private String uidt;
	
	private Float fatRatio;
	
	private String timeZone;
	
	private String acquisitionSource;
	

	public UserData()
	{
		super();
	}

	/**
	 * @param birthday time since epoch in millis
	 */
	public UserData(final String firstName, final String lastName, final Date createdAt, final Float height, final Float weight,
			final String gender, final Long birthday, final String countryCode, final String locale, final Byte unit,
			final Integer weightUnit, final Integer temperatureUnit, final Integer liquidUnit, final String avatarUrl,
			final List<String> roles, final Integer activityLevel, final Boolean agbAccepted, final String localytics,
			final String membershipStatus, final List<SubscriptionData> subscriptionData, List<UserSportDevice> sportDevices,
			String email, Boolean isEmailConfirmed, String acquisitionSource)
	{
		super();
		this.firstName = firstName;
		this.lastName = lastName;
		// createdAt must be non-null here, because getTime on a null Date throws a
		// NullPointerException; setCreatedAt instead skips null.
		this.createdAt = createdAt.getTime();
		this.height = height;
		this.weight = weight;
		this.gender = gender;
		this.birthday = birthday;
		this.countryCode = countryCode;
		this.locale = locale;
		this.unit = unit;
		this.avatarUrl = avatarUrl;
		// The lists for roles, subscriptions and sport devices are stored as the references passed
		// in, so later changes the caller makes to those lists show up in this object.
		this.roles = roles;
		this.activityLevel = activityLevel;
		this.weightUnit = weightUnit;
		this.temperatureUnit = temperatureUnit;
		this.liquidUnit = liquidUnit;
		this.agbAccepted = agbAccepted;
		// Set explicitly so that a newly built instance carries no id until setId is called.
		this.id = null;
		this.localytics = localytics;
		this.membershipStatus = membershipStatus;
		this.subscriptions = subscriptionData;
		this.sportDevices = sportDevices;
		this.email = email;
		this.isEmailConfirmed = isEmailConfirmed;
		this.acquisitionSource = acquisitionSource;
	}

	/**
	 *
	 * @param birthday any arbitrary time on the birthday, will be converted to time since epoch in millis
	 */
	public UserData(final String firstName, final String lastName, final Date createdAt, final Float height,
			final Float weight, final String gender, final Date birthday, final String countryCode, final String locale,
			final Byte unit, final Integer weightUnit, final Integer temperatureUnit, final Integer liquidUnit,
			final String avatarUrl, final List<String> roles, final Integer activityLevel, final Boolean agbAccepted,
			final String localytics, final String membershipStatus, final List<SubscriptionData> subscriptionData,
			List<UserSportDevice> sportDevices, String email, Boolean isEmailConfirmed, String acquisitionSource)
	{
		// A null birthday passes through as null; otherwise getTime keeps the exact instant with
		// no trimming to the start of the day, so a Date at noon on the second day after the epoch
		// gives 86400000 + 43200000 = 129600000, not 86400000.
		this(firstName, lastName, createdAt, height, weight, gender, (birthday == null ? null : birthday.getTime()), countryCode, locale, unit,
				weightUnit, temperatureUnit, liquidUnit, avatarUrl, roles, activityLevel, agbAccepted, localytics, membershipStatus,
				subscriptionData, sportDevices, email, isEmailConfirmed, acquisitionSource);
	}

	public String getFirstName()
	{
		return this.firstName;
	}

	public void setFirstName(final String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return this.lastName;
	}

	public void setLastName(final String lastName)
	{
		this.lastName = lastName;
	}

	public Float getHeight()
	{
		return this.height;
	}

	public void setHeight(final Float height)
	{
		this.height = height;
	}

	public Boolean getIsDefaultHeight()
	{
		return this.isDefaultHeight;
	}

	public void setIsDefaultHeight(final Boolean isDefaultHeight)
	{
		this.isDefaultHeight = isDefaultHeight;
	}

	public Float getWeight()
	{
		return this.weight;
	}

	public void setWeight(final Float weight)
	{
		this.weight = weight;
	}

	public Boolean getIsDefaultWeight()
	{
		return this.isDefaultWeight;
	}

	public void setIsDefaultWeight(final Boolean isDefaultWeight)
	{
		this.isDefaultWeight = isDefaultWeight;
	}

	public String getGender()
	{
		return this.gender;
	}

	public void setGender(final String gender)
	{
		this.gender = gender;
	}

	/**
	 * Returns raw epoch millis, unlike getCreatedAt, which returns a Date.
	 */
	public Long getBirthday()
	{
		return this.birthday;
	}

	public void setBirthday(final Long birthday)
	{
		this.birthday = birthday;
	}

	public void setCountryCode(final String countryCode)
	{
		this.countryCode = countryCode;
	}

	public String getCountryCode()
	{
		return this.countryCode;
	}

	public void setLocale(final String locale)
	{
		this.locale = locale;
	}

	public String getLocale()
	{
		return this.locale;
	}

	public void setUnit(final Byte unit)
	{
		this.unit = unit;
	}

	public Byte getUnit()
	{
		return this.unit;
	}

	public String getAvatarUrl()
	{
		return this.avatarUrl;
	}

	public void setAvatarUrl(final String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object's
	 * roles.
	 */
	public List<String> getRoles()
	{
		return this.roles;
	}

	public void setRoles(final List<String> roles)
	{
		this.roles = roles;
	}

	public Integer getActivityLevel()
	{
		return this.activityLevel;
	}

	public void setActivityLevel(final Integer activityLevel)
	{
		this.activityLevel = activityLevel;
	}

	public Boolean getIsDefaultActivityLevel()
	{
		return this.isDefaultActivityLevel;
	}

	public void setIsDefaultActivityLevel(final Boolean isDefaultActivityLevel)
	{
		this.isDefaultActivityLevel = isDefaultActivityLevel;
	}

	public Integer getWeightUnit()
	{
		return this.weightUnit;
	}

	public void setWeightUnit(final Integer weightUnit)
	{
		this.weightUnit = weightUnit;
	}

	public Integer getTemperatureUnit()
	{
		return this.temperatureUnit;
	}

	public void setTemperatureUnit(final Integer temperatureUnit)
	{
		this.temperatureUnit = temperatureUnit;
	}

	public Integer getLiquidUnit()
	{
		return this.liquidUnit;
	}

	public void setLiquidUnit(final Integer liquidUnit)
	{
		this.liquidUnit = liquidUnit;
	}

	public Boolean getAgbAccepted()
	{
		return this.agbAccepted;
	}

	public void setAgbAccepted(final Boolean agbAccepted)
	{
		this.agbAccepted = agbAccepted;
	}

	public Integer getId()
	{
		return this.id;
	}

	public void setId(final Integer id)
	{
		this.id = id;
	}

	public String getLocalytics()
	{
		return this.localytics;
	}

	public void setLocalytics(final String localytics)
	{
		this.localytics = localytics;
	}

	public String getMembershipStatus()
	{
		return this.membershipStatus;
	}

	public void setMembershipStatus(final String membershipStatus)
	{
		this.membershipStatus = membershipStatus;
	}

	public Boolean getRegistered()
	{
		return this.registered;
	}

	public void setRegistered(final Boolean registered)
	{
		this.registered = registered;
	}

	/**
	 * Builds a new Date on each call from the stored millis, so changing the returned Date leaves
	 * this object untouched; gives null when createdAt was never set.
	 */
	public Date getCreatedAt()
	{
		if (this.createdAt == null)
		{
			return null;
		}
		return new Date(this.createdAt);
	}

	/**
	 * Gives the stored millis directly without creating a Date; null if createdAt was never set.
	 */
	public Long getCreatedAtMillis()
	{
		return this.createdAt;
	}

	/**
	 * A null argument is ignored, so once createdAt holds a value this setter cannot clear it.
	 */
	public void setCreatedAt(final Date createdAt)
	{
		if (createdAt == null)
		{
			return;
		}
		this.createdAt = createdAt.getTime();
	}

	public List<SubscriptionData> getSubscriptions()
	{
		return this.subscriptions;
	}

	public void setSubscriptions(final List<SubscriptionData> subscriptions)
	{
		this.subscriptions = subscriptions;
	}

	public List<UserSportDevice> getSportDevices()
	{
		return this.sportDevices;
	}

	public void setSportDevices(final List<UserSportDevice> sportDevices)
	{
		this.sportDevices = sportDevices;
	}

	public String getEmail()
	{
		return this.email;
	}

	public void setEmail(final String email)
	{
		this.email = email;
	}

	public Boolean getIsEmailConfirmed()
	{
		return this.isEmailConfirmed;
	}

	public void setIsEmailConfirmed(final Boolean isEmailConfirmed)
	{
		this.isEmailConfirmed = isEmailConfirmed;
	}

	public String getDocomoUserId()
	{
		return this.docomoUserId;
	}

	public void setDocomoUserId(final String docomoUserId)
	{
		this.docomoUserId = docomoUserId;
	}

	public Integer getDocomoContractStatus()
	{
		return this.docomoContractStatus;
	}

	public void setDocomoContractStatus(final Integer docomoContractStatus)
	{
		this.docomoContractStatus = docomoContractStatus;
	}

	public String getUidt()
	{
		return this.uidt;
	}

	public void setUidt(final String uidt)
	{
		this.uidt = uidt;
	}
	
	public Float getFatRatio()
	{
		return this.fatRatio;
	}

	public void setFatRatio(final Float fatRatio)
	{
		this.fatRatio = fatRatio;
	}
	
	public String getTimeZone()
	{
		return this.timeZone;
	}
	
	public String getAcquisitionSource()
	{
		return this.acquisitionSource;
	}
	
	public void setAcquisitionSource(String acquisitionSource)
	{
		this.acquisitionSource = acquisitionSource;
	}


	public void setTimeZone(final String timeZone)
	{
		this.timeZone = timeZone;
	}

	/**
	 * Prints createdAt and birthday as raw millis rather than formatted dates; the lists are
	 * printed through their elements' own toString.
	 */
	@Override
	public String toString() 
	{
		return "UserData [firstName=" + firstName + ", lastName="+ lastName + ", height=" + height + 
				", isDefaultHeight=" + isDefaultHeight + ", weight=" + weight + ", isDefaultWeight=" + isDefaultWeight + 
				", gender=" + gender + ", birthday=" + birthday + ", countryCode=" + countryCode + ", locale=" + locale + 
				", unit=" + unit + ", avatarUrl=" + avatarUrl + ", roles=" + roles + ", activityLevel=" + activityLevel + 
				", isDefaultActivityLevel=" + isDefaultActivityLevel + ", weightUnit=" + weightUnit + ", temperatureUnit=" + temperatureUnit + 
				", liquidUnit=" + liquidUnit + ", agbAccepted=" + agbAccepted + ", id=" + id + ", localytics=" + localytics + 
				", membershipStatus=" + membershipStatus + ", registered=" + registered + ", createdAt=" + createdAt + ", subscriptions=" + subscriptions + 
				", sportDevices=" + sportDevices + ", email=" + email + ", isEmailConfirmed=" + isEmailConfirmed + ", docomoUserId=" + docomoUserId + 
				", docomoContractStatus=" + docomoContractStatus + ", uidt=" + uidt + ", fatRatio=" + fatRatio + ", timeZone=" + timeZone + 
				", acquisitionSource=" + acquisitionSource + "]";
	}
	
	

}

/*
 * Holds the content of one Facebook post as a Serializable bean: text for name, link, caption,
 * description, picture and message, activity details such as course, sport activity, measurement
 * and end time, two boxed values and a list of FacebookActionLink entries. Every field is a
 * reference type that starts as null and is set only through its setter, so callers must expect
 * null for anything not filled in. toString lists all fields in a fixed order for logging.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;
import java.util.List;

public class FacebookPost implements Serializable
{
    /**
     * Changing this value breaks deserialization of instances written under the old one.
     */
    private static final long serialVersionUID = -6872927883519173233L;

    private String name;
    private String link;
    private String caption;
    private String description;
    private String picture;
    private String message;
    private String properties;
    private String course;
    private String sportActivity;
    /**
     * A Boolean rather than boolean, so it has three states: true, false, and null when never set;
     * unboxing an unset value throws NullPointerException.
     */
    private Boolean fbExplicitlyShared;
    private String measurement;
    /**
     * Stored as a String, unlike the Long endTime in SocialMediaPostActivityParameters, so moving
     * a value from there needs a conversion.
     */
    private String endTime;
    /**
     * A Long, so it may be null, and unboxing it to long in that case throws NullPointerException.
     */
    private Long fbFeeling;
    
    private List<FacebookActionLink> actions;
	
    public FacebookPost() {
    }

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getPicture()
	{
		return picture;
	}

	public void setPicture(String picture)
	{
		this.picture = picture;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public List<FacebookActionLink> getActions()
	{
		return actions;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes the caller makes to that list show
	 * up in this post and through getActions.
	 */
	public void setActions(List<FacebookActionLink> actions)
	{
		this.actions = actions;
	}

    public String getProperties()
    {
        return properties;
    }

    public void setProperties(String properties)
    {
        this.properties = properties;
    }

    public String getCourse()
    {
        return course;
    }

    public void setCourse(String course)
    {
        this.course = course;
    }

    public String getSportActivity()
    {
        return sportActivity;
    }

    public void setSportActivity(String sportActivity)
    {
        this.sportActivity = sportActivity;
    }

    public Boolean getFbExplicitlyShared()
    {
    	return fbExplicitlyShared;
    }
    
    public void setFbExplicitlyShared(Boolean fbExplicitlyShared)
    {
    	this.fbExplicitlyShared = fbExplicitlyShared;
    }
    
    public String getMeasurement()
    {
    	return measurement;
    }
    
    public void setMeasurement(String measurement)
    {
    	this.measurement = measurement;
    }
    
    public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Long getFbFeeling() {
		return fbFeeling;
	}

	public void setFbFeeling(Long fbFeeling) {
		this.fbFeeling = fbFeeling;
	}

	@Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("FacebookPost [name=");
        builder.append(name);
        builder.append(", link=");
        builder.append(link);
        builder.append(", caption=");
        builder.append(caption);
        builder.append(", description=");
        builder.append(description);
        builder.append(", picture=");
        builder.append(picture);
        builder.append(", message=");
        builder.append(message);
        builder.append(", properties=");
        builder.append(properties);
        // actions is printed right after properties rather than in declaration order; a null list
        // prints as "null", otherwise the list's own toString renders each FacebookActionLink.
        builder.append(", actions=");
        builder.append(actions);        
        builder.append(", course=");
        builder.append(course);
        builder.append(", sportActivity=");
        builder.append(sportActivity);
        builder.append(", fbExplicitlyShared=");
        builder.append(fbExplicitlyShared);
        builder.append(", measurement=");
        builder.append(measurement);
        builder.append(", endTime=");
        builder.append(endTime);
        builder.append(", fbFeeling=");
        builder.append(fbFeeling);
        builder.append("]");
        return builder.toString();
    }
}

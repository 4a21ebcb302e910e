/*
 * Carries the data for starting a sport session: start time, sport type id, cheering and
 * friends-only sharing flags, a Facebook access token, a retry flag, a route id and an optional
 * ExtendedSportSessionData block. Every field is boxed or a reference, so any may be null when
 * left out, and the setters store values without checks.
 */
package at.dradatro.server.comm.resources.data.sportsession;

public class RunSessionStartRequest{

	private Long startTime;
	private Integer sportTypeId;
	private Boolean allowCheering;
	private Boolean shareOnlyWithFriends;
	private String fbAccessToken;
	private Boolean requestRetry;
	/**
	 * The route id is a String, unlike the numeric sportTypeId, so it is stored without parsing.
	 */
	private String routeId;
	/**
	 * May be null; when set, callers can test it with isEmpty() to see whether any extended value
	 * was sent.
	 */
	private ExtendedSportSessionData extendedData;

	public RunSessionStartRequest() {
		super();
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Integer getSportTypeId() {
		return sportTypeId;
	}

	public void setSportTypeId(Integer sportTypeId) {
		this.sportTypeId = sportTypeId;
	}

	public void setAllowCheering(Boolean allowCheering) {
		this.allowCheering = allowCheering;
	}

	public Boolean getAllowCheering() {
		return allowCheering;    
	}

	public void setShareOnlyWithFriends(Boolean shareOnlyWithFriends) {
		this.shareOnlyWithFriends = shareOnlyWithFriends;
	}

	public Boolean getShareOnlyWithFriends() {
		return shareOnlyWithFriends;    
	}

	public void setFbAccessToken(String fbAccessToken) {
		this.fbAccessToken = fbAccessToken;
	}

	public String getFbAccessToken() {
		return fbAccessToken;
	}
	
	public Boolean getRequestRetry() {
        return requestRetry;
    }

    public void setRequestRetry(Boolean requestRetry) {
        this.requestRetry = requestRetry;
    }
    
    public String getRouteId() {
    	return routeId;
    }
    
    public void setRouteId(String routeId) {
    	this.routeId = routeId;
    }

    public ExtendedSportSessionData getExtendedData() {
        return extendedData;
    }
    
    public void setExtendedData(ExtendedSportSessionData extendedData) {
        this.extendedData = extendedData;
    }
    
    /**
     * A null token prints as null while any other value prints as ***, so logs still show whether
     * a token was sent.
     */
    @Override
    public String toString() {
        // the access token is masked so it does not end up in logs
        return "RunSessionStartRequest [startTime=" + startTime
                + ", sportTypeId=" + sportTypeId + ", allowCheering="
                + allowCheering + ", shareOnlyWithFriends="
                + shareOnlyWithFriends + ", fbAccessToken=" + (fbAccessToken == null ? null : "***")
                + ", requestRetry=" + requestRetry + ", routeId=" + routeId 
                + ", extendedData=" + extendedData + "]";
    }

}

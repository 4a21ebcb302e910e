/*
 * Holds the result of a user login as a mutable bean. The two-argument constructor fills the user
 * id and the activation flag. The access token and uidt are set afterwards through setters, so a
 * freshly constructed instance has both of them null.
 */
package at.dradatro.server.comm.resources.data.auth;

public class LoginUserResponse {
    
    private long userId;
        
    /**
     * Boxed Boolean, so null is possible and distinct from false; auto-unboxing a null value
     * throws NullPointerException.
     */
    private Boolean userActivated;
    
    private String accessToken;
    
    private String uidt;

    public LoginUserResponse() {
    }

    /**
     * Leaves accessToken and uidt null until their setters are called.
     */
    public LoginUserResponse(long userId, Boolean userActivated) {
        super();
        this.userId = userId;
        this.userActivated = userActivated;
    }


    public long getUserId() {
        return userId;
    }


    public void setUserId(long userId) {
        this.userId = userId;
    }
    
    public void setUserActivated(Boolean userActivated) {
        this.userActivated = userActivated;
    }
    
    public Boolean getUserActivated() {
        return userActivated;
    }    

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @return the uidt
     */
    public String getUidt() {
        return uidt;
    }

    /**
     * @param uidt the uidt to set
     */
    public void setUidt(String uidt) {
        this.uidt = uidt;
    }
    
    /**
     * Prints all four fields in bracketed name=value form; null fields appear as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoginUserResponse [userId=");
        sb.append(userId);
        sb.append(", userActivated=");
        sb.append(userActivated);
        sb.append(", accessToken=");
        sb.append(accessToken);
        sb.append(", uidt=");
        sb.append(uidt);
        sb.append("]");
        return sb.toString();
    }

}

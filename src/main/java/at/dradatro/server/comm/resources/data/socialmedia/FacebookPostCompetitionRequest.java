/*
 * Carries the input for posting a competition result: the session and competition ids, the rank,
 * whether to show a map, a language and a metric flag. It is a plain bean with only the default
 * constructor and, unlike FacebookPost, does not implement Serializable. Every field is boxed and
 * starts as null.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

public class FacebookPostCompetitionRequest
{

    private Integer globalSessionId;
    private Integer globalCompetitionId;
    /**
     * Integer, so an unset rank is null and unboxing it to int throws NullPointerException.
     */
    private Integer rank;
    /**
     * Boolean, so null means the flag was never set and stays distinct from false.
     */
    private Boolean showMapOnPost;
    private String language;
    /**
     * Same three states as showMapOnPost: true, false or null.
     */
    private Boolean metric;

    
    public Integer getGlobalSessionId()
    {
        return globalSessionId;
    }

    public void setGlobalSessionId(Integer globalSessionId)
    {
        this.globalSessionId = globalSessionId;
    }

    public Integer getGlobalCompetitionId()
    {
        return globalCompetitionId;
    }

    public void setGlobalCompetitionId(Integer globalCompetitionId)
    {
        this.globalCompetitionId = globalCompetitionId;
    }

    public Integer getRank()
    {
        return rank;
    }

    public void setRank(Integer rank)
    {
        this.rank = rank;
    }

    public Boolean getShowMapOnPost()
    {
        return showMapOnPost;
    }

    public void setShowMapOnPost(Boolean showMapOnPost)
    {
        this.showMapOnPost = showMapOnPost;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public Boolean getMetric()
    {
        return metric;
    }

    public void setMetric(Boolean metric)
    {
        this.metric = metric;
    }

    /**
     * Null fields print as "null", so the output shows which inputs were left unset.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("FacebookPostCompetitionRequest [globalSessionId=");
        builder.append(globalSessionId);
        builder.append(", globalCompetitionId=");
        builder.append(globalCompetitionId);
        builder.append(", rank=");
        builder.append(rank);
        builder.append(", showMapOnPost=");
        builder.append(showMapOnPost);
        builder.append(", language=");
        builder.append(language);
        builder.append(", metric=");
        builder.append(metric);
        builder.append("]");
        return builder.toString();
    }

}

/*
 * Carries a request to post a sport session: the global session id, a nested
 * PostSportSessionRequestData payload, a language string and a metric flag. Every field is boxed,
 * so each can be null when the caller leaves it out, and toString embeds the payload's own
 * toString.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

public class TwitterPostSportSessionRequest {
    private Integer globalSessionId;
    private PostSportSessionRequestData data;

    private String language;
    /**
     * Boxed Boolean, so null stays distinct from false.
     */
    private Boolean metric;

    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public Integer getGlobalSessionId() {
        return globalSessionId;
    }
    public void setGlobalSessionId(Integer globalSessionId) {
        this.globalSessionId = globalSessionId;
    }
    public Boolean getMetric() {
        return metric;
    }
    public void setMetric(Boolean metric) {
        this.metric = metric;
    }
    public PostSportSessionRequestData getData() {
        return data;
    }
    public void setData(PostSportSessionRequestData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TwitterPostSportSessionRequest [globalSessionId="
                + globalSessionId + ", language=" + language + ", metric="
                + metric + ", data=" + data + "]";
    }
}

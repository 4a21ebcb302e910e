/*
 * Carries the attributes of one exercise video as plain mutable properties on top of Attributes:
 * exercise id, language, topic, resolution, full and short video URLs, and the ValidUntil value
 * and size for each. A readable toString is included. Every field has a boxed type, so each starts
 * as null, and a getter returns null until its setter runs.
 */
package com.dradatro.android.network.assets.data.videos;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

public class VideoAttributes extends Attributes {
    /**
     * Integer rather than int, so an absent value stays distinct from 0.
     */
    private Integer numericExerciseId;
    private String language;
    private String topic;
    private String resolution;
    private String fullVideoUrl;
    private String shortVideoUrl;
    /**
     * Stored as given; this class does no conversion or range check on either ValidUntil value.
     */
    private Long fullVideoUrlValidUntil;
    private Long shortVideoUrlValidUntil;
    private Long fullVideoSize;
    private Long shortVideoSize;

    public Integer getNumericExerciseId() {
        return numericExerciseId;
    }

    public void setNumericExerciseId(Integer numericExerciseId) {
        this.numericExerciseId = numericExerciseId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFullVideoUrl() {
        return fullVideoUrl;
    }

    public void setFullVideoUrl(String fullVideoUrl) {
        this.fullVideoUrl = fullVideoUrl;
    }

    public String getShortVideoUrl() {
        return shortVideoUrl;
    }

    public void setShortVideoUrl(String shortVideoUrl) {
        this.shortVideoUrl = shortVideoUrl;
    }

    public Long getFullVideoUrlValidUntil() {
        return fullVideoUrlValidUntil;
    }

    public void setFullVideoUrlValidUntil(Long fullVideoUrlValidUntil) {
        this.fullVideoUrlValidUntil = fullVideoUrlValidUntil;
    }

    public Long getShortVideoUrlValidUntil() {
        return shortVideoUrlValidUntil;
    }

    public void setShortVideoUrlValidUntil(Long shortVideoUrlValidUntil) {
        this.shortVideoUrlValidUntil = shortVideoUrlValidUntil;
    }

    public Long getFullVideoSize() {
        return fullVideoSize;
    }

    /**
     * Like every setter here, accepts null and stores it without checks.
     */
    public void setFullVideoSize(Long  fullVideoSize) {
        this.fullVideoSize = fullVideoSize;
    }

    public Long getShortVideoSize() {
        return shortVideoSize;
    }

    public void setShortVideoSize(Long shortVideoSize) {
        this.shortVideoSize = shortVideoSize;
    }

    @Override
    public String toString() {
        // Lists fields in a fixed order that puts each URL's ValidUntil right after that URL,
        // unlike the declaration order. Null fields print as null, so with only language set to en
        // the output starts VideoAttributes [numericExerciseId=null, language=en, topic=null.
        StringBuilder builder = new StringBuilder();
        builder.append("VideoAttributes [");
        builder.append("numericExerciseId=").append(numericExerciseId).append(", ");
        builder.append("language=").append(language).append(", ");
        builder.append("topic=").append(topic).append(", ");
        builder.append("resolution=").append(resolution).append(", ");
        builder.append("fullVideoUrl=").append(fullVideoUrl).append(", ");
        builder.append("fullVideoUrlValidUntil=").append(fullVideoUrlValidUntil).append(", ");
        builder.append("shortVideoUrl=").append(shortVideoUrl).append(", ");
        builder.append("shortVideoUrlValidUntil=").append(shortVideoUrlValidUntil).append(", ");
        builder.append("fullVideoSize=").append(fullVideoSize).append(", ");
        builder.append("shortVideoSize=").append(shortVideoSize).append("");
        builder.append("]");
        return builder.toString();
    }
}

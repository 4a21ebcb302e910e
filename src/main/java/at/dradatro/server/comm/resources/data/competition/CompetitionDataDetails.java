package at.dradatro.server.comm.resources.data.competition;

import at.dradatro.server.comm.resources.data.user.UserDataBasic;

/**
 * domain object for a competition
 */
public class CompetitionDataDetails extends CompetitionDataBasic {
    /** sport-type-id for this competition */
    private int sportTypeId;

    /** competitions rank of the user */
    private Integer rank;

    /** the user who created the competition */
    private UserDataBasic creator;

    /** session data of the competition */
    private CompetitionSessionData sessionData;

    /** competition type */
    private CompetitionType competitionType;

    /** competition creation date */
    private long creationDate;

    /**
     * constructors
     */
    public CompetitionDataDetails() {
        // Leaves sportTypeId and creationDate at 0 and all object fields null.
        super();
    }

    /**
     * id and statusId are handed to CompetitionDataBasic, and the other values are kept here.
     * rank, creator, sessionData and competitionType may be null.
     */
    public CompetitionDataDetails(final int id, final int sportTypeId, final Integer statusId, final Integer rank, final UserDataBasic creator, final CompetitionSessionData sessionData,
                                  final CompetitionType competitionType, final long creationDate) {
        super(id, statusId);
        this.sportTypeId = sportTypeId;
        this.rank = rank;
        this.creator = creator;
        this.sessionData = sessionData;
        this.competitionType = competitionType;
        this.creationDate = creationDate;
    }

    /**
     * @param sportTypeId the sportTypeId to set
     */
    public void setSportTypeId(final int sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    /**
     * @return the sportTypeId
     */
    public int getSportTypeId() {
        return sportTypeId;
    }

    /**
     * @param rank the rank to set
     */
    public void setRank(final Integer rank) {
        this.rank = rank;
    }

    /**
     * @return the rank
     */
    public Integer getRank() {
        return rank;
    }

    /**
     * @return the creator
     */
    public UserDataBasic getCreator() {
        return creator;
    }

    /**
     * @param creator the creator to set
     */
    public void setCreator(final UserDataBasic creator) {
        this.creator = creator;
    }

    /**
     * @param sessionData the sessionData to set
     */
    public void setSessionData(final CompetitionSessionData sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * @return the sessionData
     */
    public CompetitionSessionData getSessionData() {
        return sessionData;
    }

    /**
     * Prints only id, sportTypeId, statusId and rank, joined by " | " and without field names. For
     * example, id 12, sportTypeId 3, statusId 1 and rank 5 give "12 | 3 | 1 | 5". Creator, session
     * data, type and creation date are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(id);
        sb.append(" | ");
        sb.append(sportTypeId);
        sb.append(" | ");
        sb.append(statusId);
        sb.append(" | ");
        // A null rank prints as null.
        sb.append(rank);
        return sb.toString();
    }

    public void setCompetitionType(final CompetitionType competitionType) {
        this.competitionType = competitionType;
    }

    public CompetitionType getCompetitionType() {
        return competitionType;
    }

    /**
     * @param creationDate the creationDate to set
     */
    public void setCreationDate(final long creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * @return the creationDate
     */
    public long getCreationDate() {
        return creationDate;
    }
}

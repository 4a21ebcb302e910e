/*
 * Describes a fitness session as a Vector of FitnessSet entries plus two repetition counts, the
 * maximum and the additional repetitions in the last set, all nullable and set independently.
 */
package at.dradatro.server.comm.resources.data.sportsession;

import java.util.Vector;

public class FitnessSessionData {
	/**
	 * Vector synchronizes its own methods, but the setter stores the caller's instance, so whoever
	 * built it can still change it.
	 */
	private Vector<FitnessSet> sets;
	private Integer maxRepetitions;
	private Integer additionalRepetitionsInLastSet;
	
    public FitnessSessionData() {
        //Just a default constructor
    }
    
    public Vector<FitnessSet> getSets() {
        return sets;
    }
    
    public void setSets(Vector<FitnessSet> sets) {
        this.sets = sets;
    }
    
    public Integer getMaxRepetitions() {
        return maxRepetitions;
    }
    
    public void setMaxRepetitions(Integer maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }
    
    public Integer getAdditionalRepetitionsInLastSet() {
        return additionalRepetitionsInLastSet;
    }

    public void setAdditionalRepetitionsInLastSet(
            Integer additionalRepetitionsInLastSet) {
        this.additionalRepetitionsInLastSet = additionalRepetitionsInLastSet;
    }

    @Override
    public String toString() {
        return "FitnessSessionData [sets=" + sets + ", maxRepetitions="
                + maxRepetitions + "]";
    }
}

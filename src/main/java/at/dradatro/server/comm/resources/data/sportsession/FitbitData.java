/*
 * Groups data from a Fitbit source: a list of activities, a goals object and a summary object,
 * each with a plain getter and setter and printed together by toString.
 */
package at.dradatro.server.comm.resources.data.sportsession;

import java.util.List;

public class FitbitData {
	private List<FitbitActivity> activities; 
	private FitbitGoals goals;
	private FitbitSummary summary;
	
	public FitbitData() {
	    //just a default constructor
	}
	
    public List<FitbitActivity> getActivities() {
        return activities;
    }
    
    /**
     * Stores the given list reference as is, so later changes to that list are seen here; null is
     * accepted.
     */
    public void setActivities(List<FitbitActivity> activities) {
        this.activities = activities;
    }
    
    public FitbitGoals getGoals() {
        return goals;
    }
    
    public void setGoals(FitbitGoals goals) {
        this.goals = goals;
    }
    
    public FitbitSummary getSummary() {
        return summary;
    }
    
    public void setSummary(FitbitSummary summary) {
        this.summary = summary;
    }
    
    @Override
    public String toString() {
        return "FitbitData [activities=" + activities + ", goals=" + goals
                + ", summary=" + summary + "]";
    }
}

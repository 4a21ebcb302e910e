/*
 * Holds one String value per fixed distance for ten distances, from one kilometre and one mile up
 * to 100 km, the half marathon and the marathon. Each value passes through unparsed, so the code
 * here imposes no format or unit on it, and null marks a distance with no entry. toString lists
 * all ten in field order.
 */
package at.dradatro.server.comm.resources.data.sportsession;

public class RecordsEntryData {
    /**
     * Kept as a String rather than a number, so whatever text the caller stores is returned
     * unchanged by its getter.
     */
    private String fastestKm;
    /**
     * Mile-based distances have their own fields next to the metric ones; nothing here converts
     * one into the other.
     */
    private String fastestMi;
    private String fastest3Mi;
    private String fastest5k;
    private String fastest10k;
    private String fastest20k;
    private String fastest50k;
    private String fastest100k;
    /**
     * Half marathon and marathon have separate fields and are not derived from the kilometre ones.
     */
    private String fastestHalfMarathon;
    private String fastestMarathon;
    
    public String getFastestKm() {
        return fastestKm;
    }

    public void setFastestKm(String fastestKm) {
        this.fastestKm = fastestKm;
    }

    public String getFastestMi() {
        return fastestMi;
    }

    public void setFastestMi(String fastestMi) {
        this.fastestMi = fastestMi;
    }

    public String getFastest3Mi() {
        return fastest3Mi;
    }

    public void setFastest3Mi(String fastest3Mi) {
        this.fastest3Mi = fastest3Mi;
    }

    public String getFastest5k() {
        return fastest5k;
    }

    public void setFastest5k(String fastest5k) {
        this.fastest5k = fastest5k;
    }

    public String getFastest10k() {
        return fastest10k;
    }

    public void setFastest10k(String fastest10k) {
        this.fastest10k = fastest10k;
    }

    public String getFastest20k() {
        return fastest20k;
    }

    public void setFastest20k(String fastest20k) {
        this.fastest20k = fastest20k;
    }

    public String getFastest50k() {
        return fastest50k;
    }

    public void setFastest50k(String fastest50k) {
        this.fastest50k = fastest50k;
    }

    public String getFastest100k() {
        return fastest100k;
    }

    public void setFastest100k(String fastest100k) {
        this.fastest100k = fastest100k;
    }

    public String getFastestHalfMarathon() {
        return fastestHalfMarathon;
    }

    public void setFastestHalfMarathon(String fastestHalfMarathon) {
        this.fastestHalfMarathon = fastestHalfMarathon;
    }

    public String getFastestMarathon() {
        return fastestMarathon;
    }

    public void setFastestMarathon(String fastestMarathon) {
        this.fastestMarathon = fastestMarathon;
    }

    @Override
    public String toString() {
        // Unset records print as the word null, so a log line shows which distances have no entry.
        return "RecordsEntryData [fastestKm=" + fastestKm + ", fastestMi="
                + fastestMi + ", fastest3Mi=" + fastest3Mi + ", fastest5k="
                + fastest5k + ", fastest10k=" + fastest10k + ", fastest20k="
                + fastest20k + ", fastest50k=" + fastest50k + ", fastest100k="
                + fastest100k + ", fastestHalfMarathon=" + fastestHalfMarathon
                + ", fastestMarathon=" + fastestMarathon + "]";
    }
}

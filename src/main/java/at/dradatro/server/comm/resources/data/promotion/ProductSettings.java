package at.dradatro.server.comm.resources.data.promotion;

import java.util.List;

/**
 * Plain holder of two string lists. Both start null, and the setters and getters pass the same
 * list object through without copying it, so later changes to that list show up here.
 */
public class ProductSettings {
  private List<String> storyRuns;
  private List<String> gold;

  /**
   * @return the storyRuns
   */
  public List<String> getStoryRuns() {
    return storyRuns;
  }

  /**
   * @param storyRuns the storyRuns to set
   */
  public void setStoryRuns(List<String> storyRuns) {
    this.storyRuns = storyRuns;
  }

  /**
   * @return the gold
   */
  public List<String> getGold() {
    return gold;
  }

  /**
   * @param gold the gold to set
   */
  public void setGold(List<String> gold) {
    this.gold = gold;
  }

  /* (non-Javadoc)
  * @see java.lang.Object#toString()
  */
  @Override
  public String toString() {
    return "ProductSettings [storyRuns=" + storyRuns + ", gold=" + gold + "]";
  }
}

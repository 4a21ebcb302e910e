/*
 * Value object recording a displayed campaign by id, timestamp and event name, with equality,
 * hashing and text all built from those three fields.
 */
package app.core;

public final class DisplayedIam {

  String campaignId;
  long timestamp;
  String eventName;

  public DisplayedIam(String campaignId, long timestamp, String eventName) {
    this.campaignId = campaignId;
    this.timestamp = timestamp;
    this.eventName = eventName;
  }

  @Override
  public final boolean equals(Object o) {
    if(this==o) {
      return true;
    } else if(o != null && this.getClass() == o.getClass()) {
      DisplayedIam other = (DisplayedIam)o;
      if(this.timestamp != other.timestamp) {
        return false;
      } else {
        if(this.campaignId != null) {
          if(!this.campaignId.equals(other.campaignId)) {
            return false;
          }
        } else if(other.campaignId != null) {
          return false;
        }

        if(this.eventName != null) {
          return this.eventName.equals(other.eventName);
        } else {
          return other.eventName == null;
        }
      }
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // Seeds with the campaignId hash, or 0 for null, then folds in the other fields with
    // multiplier 31.
    int result = this.campaignId != null?this.campaignId.hashCode():0;
    // Since >>> binds tighter than ^, this computes t ^ (t >>> 32), mixing the high 32 bits of the
    // timestamp into the low ones before the int cast.
    result = 31 * result + (int)(this.timestamp ^ this.timestamp >>> 32);
    result = result*31 + (this.eventName != null?this.eventName.hashCode():0);
    return result;
  }

  @Override
  public final String toString() {
    return "DisplayedIam{campaignId=\'" + this.campaignId + '\'' + ", timestamp=" + this.timestamp + ", eventName=\'" + this.eventName + '\'' + '}';
  }

}

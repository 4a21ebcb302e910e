/*
 * Models a profile badge as one of two kinds: a Crew with a title and a base, or a Member with a
 * Level. Level pairs a string resource with a color resource for each tier, and both badge kinds
 * compare by their fields.
 */
package app.core;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

public abstract class ProfileBadge {

    /**
     * Private, so only the nested Crew and Member classes can extend ProfileBadge.
     */
    private ProfileBadge() {
    }

    public enum Level {
        STARTER(R.string.ar_profile_info_level_starter, R.color.blizzard_blue),
        ADIDAS_RUNNER(R.string.ar_profile_info_level_adidas_runner, R.color.blizzard_blue),
        BRONZE(R.string.ar_profile_info_level_bronze, R.color.brandy_bronze),
        SILVER(R.string.ar_profile_info_level_silver, R.color.silver_star),
        GOLD(R.string.ar_profile_info_level_gold, R.color.premium_gold);

        final int color;
        final int description;

        /**
         * Takes the description before the color, the reverse of the field order above.
         */
        Level(@StringRes int description, @ColorRes int color) {
            this.description = description;
            this.color = color;
        }
    }

    public static final class Crew extends ProfileBadge {

        String base;
        String title;

        protected Crew() {
            super();
        }

        @Override
        public final boolean equals(Object other) {
            // Intrinsics.areEqual treats two nulls as equal, so two Crews with no title and no
            // base compare equal.
            if (this != other) {
                if (other instanceof Crew) {
                    Crew that = (Crew) other;
                    return Intrinsics.areEqual(this.title, that.title)
                        && Intrinsics.areEqual(this.base, that.base);
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            String title = this.title;

            // Title hash times 31 plus base hash, with 0 for null. This matches equals, which uses
            // the same two fields.
            int modifier = (title != null ? title.hashCode() : 0) * 31;

            String base = this.base;
            return modifier + (base != null ? base.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return new StringBuilder("Crew(title=").append(this.title).append(", base=").append(this.base).append(")").toString();
        }

    }

    public static final class Member extends ProfileBadge {

        Level level;

        protected Member() {
            super();
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Member) {
                    Member that = (Member) other;
                    return Intrinsics.areEqual(this.level, that.level);
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            Level level = this.level;
            // Enum hashCode is identity based, so this value can differ between runs; equals still
            // relies on the same field.
            return level != null ? level.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Member(level=").append(this.level).append(")").toString();
        }

    }

}

/*
 * Holds a fixed snapshot of the user's account data. Callers set AccountInfoBuilder's public
 * fields, and build() runs the private constructor, which copies each value and composes
 * accountName. LoginType converts between the integer ids kept in storage and its constants:
 * fromId falls back to email, and fromValue returns -1 when nothing matches.
 */
package app.core;

import android.text.TextUtils;

/**
 * The user data stored with the device account ("com.dradatro") that single sign-on reads back.
 * Built with AccountInfoBuilder; the account name is derived from the email or the name.
 */
public final class AccountInfo {

    /** Login types with their ids: email 1, facebook 2, googleplus 3, docomo 5, google 6. */
    public enum LoginType {
        /**
         * Ids are explicit rather than ordinals and skip 4, so the ordinal of google is 4 while
         * its id is 6. A stored value must therefore go through id or fromId, not ordinal().
         */
        email(1), facebook(2), googleplus(3), docomo(5), google(6);

        public final int id;

        LoginType(int id) {
            this.id = id;
        }

        /** The id of the type stored under the given name, or -1 for null or an unknown name. */
        public static int fromValue(String name) {
            for (LoginType type : values()) {
                if (type.name().equals(name)) {
                    return type.id;
                }
            }
            return -1;
        }

        /**
         * Package-private and used by the builder. An id with no constant, such as 4 or -1, yields
         * email.
         */
        static LoginType fromId(int id) {
            for (LoginType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return email;
        }
    }

    public final Long userId;
    public final String accessToken;
    public final LoginType loginType;
    public final String accountName;
    public final String uidt;
    public final String firstName;
    public final String lastName;
    public final Long birthday;
    public final String gender;
    public final Float height;
    public final Float weight;
    public final Boolean isDefaultHeight;
    public final Boolean isDefaultWeight;
    public final String email;
    public final String avatarUrl;
    public final String docomoId;
    public final String docomoRefreshToken;
    public final Boolean isPremiumUser;
    public final String environment;
    public final Boolean isEmailConfirmed;

    /**
     * Each field is copied once here. All wrapped values are immutable types, so later changes to
     * the builder do not reach an AccountInfo already built.
     */
    private AccountInfo(AccountInfoBuilder builder) {
        this.userId = builder.userId;
        this.accessToken = builder.accessToken;
        this.loginType = builder.loginType;
        this.uidt = builder.uidt;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.birthday = builder.birthday;
        this.gender = builder.gender;
        this.height = builder.height;
        this.weight = builder.weight;
        this.isDefaultHeight = builder.isDefaultHeight;
        this.isDefaultWeight = builder.isDefaultWeight;
        this.email = builder.email;
        this.avatarUrl = builder.avatarUrl;
        this.docomoId = builder.docomoId;
        this.docomoRefreshToken = builder.docomoRefreshToken;
        this.isPremiumUser = builder.isPremiumUser;
        this.environment = builder.environment;
        this.isEmailConfirmed = builder.isEmailConfirmed;
        // The email first, else "first last", else "Facebook"; the environment follows in brackets.
        StringBuilder name = new StringBuilder();
        // TextUtils.isEmpty treats null and an empty string alike. With no email, firstName Ann,
        // lastName Lee and environment dev, the name becomes Ann Lee (dev).
        if (!TextUtils.isEmpty(email)) {
            name.append(email);
        } else if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            name.append("Facebook");
        } else {
            name.append(firstName == null ? "" : firstName).append(" ").append(lastName == null ? "" : lastName);
        }
        if (environment != null) {
            name.append(" (").append(environment).append(")");
        }
        this.accountName = name.toString();
    }

    /**
     * Shows only accountName, userId and loginType, so the token and profile fields stay out of
     * the string.
     */
    @Override
    public String toString() {
        return "AccountInfo{" + accountName + ", userId=" + userId + ", loginType=" + loginType + "}";
    }

    public static final class AccountInfoBuilder {
        final Long userId;
        final String accessToken;
        /**
         * Defaults to email until loginType(int) replaces it. userId and accessToken can only be
         * set through the constructor.
         */
        LoginType loginType = LoginType.email;
        public String uidt;
        public String firstName;
        public String lastName;
        public Long birthday;
        public String gender;
        public Float height;
        public Float weight;
        /**
         * These primitives become non-null Booleans in AccountInfo, false when unset, while
         * isEmailConfirmed stays a Boolean that can be null.
         */
        public boolean isDefaultHeight;
        public boolean isDefaultWeight;
        public String email;
        public String avatarUrl;
        public String docomoId;
        public String docomoRefreshToken;
        public boolean isPremiumUser;
        public String environment;
        public Boolean isEmailConfirmed;

        public AccountInfoBuilder(Long userId, String accessToken) {
            this.userId = userId;
            this.accessToken = accessToken;
        }

        public AccountInfoBuilder loginType(int loginTypeId) {
            this.loginType = LoginType.fromId(loginTypeId);
            return this;
        }

        /**
         * May be called repeatedly; each call makes a new AccountInfo from the builder's values at
         * that moment.
         */
        public AccountInfo build() {
            return new AccountInfo(this);
        }
    }
}

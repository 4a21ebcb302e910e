/*
 * Holds one signed-in user's account data as a fixed value: Builder collects the user id and
 * access token up front plus optional profile fields, and build hands them all to the private
 * constructor, which also derives a display account name. Fields are assigned only in that
 * constructor and have no setters, so an account stays as built. LoginType carries a numeric id
 * per login method that intValueOf and Builder.setLoginType(int) translate in opposite directions,
 * and UserData lists string keys for the same fields.
 */
package com.dradatro.android.user.model;

import android.text.TextUtils;

import com.dradatro.android.logging.Logger;

/**
 * Structure of user data for the dradatro account.
 */
public class DeviceAccount {
    /**
     * Log tag used when setLoginType(int) meets an unknown id.
     */
    private static final String TAG = "SSO DeviceAccount";
    public static final String AUTH_TOKEN_TYPE_DRADATRO = "dradatro";

    /**
     * Private so accounts come only from Builder.build; accountName is computed last because it
     * reads the name, email and environment arguments.
     */
    private DeviceAccount(Long userId, String accessToken, LoginType loginType, String firstName, String lastName, Long birthday, String gender, Float height, Float weight, Boolean isDefaultHeight, Boolean isDefaultWeight, String email, String avatarUrl, String docomoId, String docomoRefreshToken, boolean isPremiumUser,String environment) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.loginType = loginType;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.isDefaultHeight = isDefaultHeight;
        this.isDefaultWeight = isDefaultWeight;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.docomoId = docomoId;
        this.docomoRefreshToken = docomoRefreshToken;
        this.isPremiumUser = isPremiumUser;
        this.environment = environment;
        this.accountName = getAccountName(firstName, lastName, email, environment);
    }

    public static String getAccountType() {
        return "com.dradatro";
    }

    /**
     * Login methods; their numeric ids are not the enum ordinals, so ordinal() does not give them
     * and translation goes through intValueOf and Builder.setLoginType(int).
     */
    public enum LoginType {
        email,
        facebook,
        googleplus,
        google,
        docomo;

        /**
         * Maps an enum name to its numeric id: email 1, facebook 2, googleplus 3, docomo 5, google
         * 6; no name maps to 4. Matching is exact and case-sensitive, so "Email" gives -1, as do
         * null and any unknown text.
         */
        public static int intValueOf(String value) {
            int i = -1;
            if (value != null) {
                if (value.equals(email.name())) {
                    return 1;
                } else if (value.equals(facebook.name())) {
                    return 2;
                } else if (value.equals(googleplus.name())) {
                    return 3;
                } else if (value.equals(google.name())) {
                    return 6;
                } else if (value.equals(docomo.name())) {
                    return 5;
                }
            }
            return i;
        }
    }

    /**
     * String key names for the account fields; no code in this class reads them.
     */
    public interface UserData {
        String KEY_ENVIRONMENT = "environment";
        String KEY_USER_ID = "user_id";
        String KEY_LOGIN_TYPE = "login_type";
        String KEY_FIRST_NAME = "first_name";
        String KEY_LAST_NAME = "last_name";
        String KEY_BIRTHDAY = "birthday";
        String KEY_GENDER = "gender";
        String KEY_HEIGHT = "height";
        String KEY_WEIGHT = "weight";
        String KEY_EMAIL = "email";
        String KEY_AVATAR_URL = "avatar_url";

        String KEY_IS_DEFAULT_HEIGHT = "is_default_height";
        String KEY_IS_DEFAULT_WEIGHT = "is_default_weight";

        String KEY_DOCOMO_ID = "docomo_id";
        String KEY_DOCOMO_REFRESH_TOKEN = "docomo_refresh_token";

        String KEY_IS_PREMIUM_USER = "is_premium_user";
    }

    /**
     * Collects account fields before build; the user id and token go in through the constructor,
     * other fields stay null until set, except the two default flags, which are primitive and
     * start false.
     */
    public static class Builder {

        private Long userId;
        private String authToken;
        private LoginType loginType;
        private String firstName;
        private String lastName;
        private Long birthday;
        private String gender;
        private Float height;
        private Float weight;

        private boolean isDefaultHeight;
        private boolean isDefaultWeight;

        private String email;
        private String avatarUrl;

        private String docomoId;
        private String docomoRefreshToken;

        private Boolean isPremiumUser;

        private String environment;

        /**
         * User id and token are stored exactly as given, null included.
         */
        public Builder(Long userId, String authToken) {
            this.userId = userId;
            this.authToken = authToken;
        }

        /**
         * Inverse of LoginType.intValueOf: 1, 2, 3, 6 and 5 map to email, facebook, googleplus,
         * google and docomo. Any other id, for example 4 or -1, is only logged, leaving loginType
         * as it was (null if never set), and the builder is still returned so chaining continues.
         */
        public Builder setLoginType(int loginTypeId) {
            if (loginTypeId == 0x1) {
                this.loginType = LoginType.email;
            } else if (loginTypeId == 0x2) {
                this.loginType = LoginType.facebook;
            } else if (loginTypeId == 0x3) {
                this.loginType = LoginType.googleplus;
            } else if (loginTypeId == 0x6) {
                this.loginType = LoginType.google;
            } else if (loginTypeId == 0x5) {
                this.loginType = LoginType.docomo;
            } else {
                Logger.e(TAG, "Login type not supported for id: " + loginTypeId);
            }
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setBirthday(Long birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setHeight(Float height) {
            this.height = height;
            return this;
        }

        public Builder setWeight(Float weight) {
            this.weight = weight;
            return this;
        }

        /**
         * A null argument stores false, so the built account's isDefaultHeight is never null.
         */
        public Builder setIsDefaultHeight(Boolean isDefaultHeight) {
            if (isDefaultHeight == null) {
                this.isDefaultHeight = false;
            } else {
                this.isDefaultHeight = isDefaultHeight;
            }
            return this;
        }

        /**
         * Same null-to-false rule as setIsDefaultHeight.
         */
        public Builder setIsDefaultWeight(Boolean isDefaultWeight) {
            if (isDefaultWeight == null) {
                this.isDefaultWeight = false;
            } else {
                this.isDefaultWeight = isDefaultWeight;
            }
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        /**
         * Sets the login method directly; whichever setLoginType overload runs last decides the
         * value.
         */
        public Builder setLoginType(LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setDocomoId(String docomoId) {
            this.docomoId = docomoId;
            return this;
        }

        public Builder setDocomoRefreshToken(String docomoRefreshToken) {
            this.docomoRefreshToken = docomoRefreshToken;
            return this;
        }

        public Builder setPremiumUser(Boolean isPremiumUser) {
            this.isPremiumUser = isPremiumUser;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment =environment;
            return this;
        }

        /**
         * Each call makes a new account from the builder's current values, so the builder can be
         * changed and built again without altering accounts built earlier.
         */
        public DeviceAccount build() {
            DeviceAccount account = new DeviceAccount(userId, authToken, loginType, firstName, lastName, birthday, gender, height, weight, isDefaultHeight, isDefaultWeight, email, avatarUrl, docomoId, docomoRefreshToken, isPremiumUser,environment);
            return account;
        }
    }

    /***********************************************************************************************
     * member attributes
     **********************************************************************************************/

    private Long userId;

    private String accessToken;

    private LoginType loginType;

    private String firstName;

    private String lastName;

    /**
     * Derived from email, names and environment at construction; nothing reassigns it afterwards,
     * and its source fields never change either.
     */
    private String accountName;

    private Long birthday;

    private String gender;

    private Float height;

    private Float weight;

    private Boolean isDefaultHeight;

    private Boolean isDefaultWeight;

    private String email;

    private String avatarUrl;

    private String docomoId;

    private String docomoRefreshToken;

    /**
     * Never null once built, because the constructor receives it as a primitive boolean.
     */
    private Boolean isPremiumUser;

    private String environment;



    /***********************************************************************************************
     * public getters
     **********************************************************************************************/

    public String getAccountName() {
        return accountName;
    }

    public String getEnvironment(){return environment;}

    public Long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public Float getHeight() {
        return height;
    }

    public Float getWeight() {
        return weight;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDocomoId() {
        return docomoId;
    }

    public String getDocomoRefreshToken() {
        return docomoRefreshToken;
    }

    public Boolean isPremiumUser() {
        return isPremiumUser;
    }

    @Override
    public String toString() {
        String separator = ", ";

        StringBuilder sb = new StringBuilder("DeviceAccount");
        sb.append(" [ ");
        sb.append("userId: ").append(userId).append(separator);
        sb.append("accessToken: ").append(accessToken).append(separator);
        sb.append("environment: ").append(environment).append(separator);
        sb.append("accountName: ").append(accountName).append(separator);
        sb.append("loginType: ").append(loginType).append(separator);
        sb.append("firstName: ").append(firstName).append(separator);
        sb.append("lastName: ").append(lastName).append(separator);
        // A null birthday prints as "null"; otherwise the raw Long value appears, not a formatted
        // date.
        sb.append("birthday: ").append((birthday == null ? "null" : birthday.toString())).append(separator);
        sb.append("gender: ").append(gender).append(separator);
        sb.append("height: ").append(height).append(separator);
        sb.append("weight: ").append(weight).append(separator);
        sb.append("email: ").append(email).append(separator);
        sb.append("avatarUrl: ").append(avatarUrl).append(separator);
        sb.append("docomoId: ").append(docomoId).append(separator);
        sb.append("docomoRefreshToken: ").append(docomoRefreshToken).append(separator);
        // The final entry gets no separator before the closing bracket.
        sb.append("isPremiumUser: ").append(isPremiumUser);
        sb.append(" ] ");

        return sb.toString();
    }

    /**
     * Never null for a built account, since the builder passes a primitive boolean.
     */
    public Boolean isDefaultHeight() {
        return isDefaultHeight;
    }

    public Boolean isDefaultWeight() {
        return isDefaultWeight;
    }

    /***********************************************************************************************
     * private helper methods
     **********************************************************************************************/

    private String getAccountName(String firstName, String lastName, String email,String environment) {
        StringBuilder sbAccountName = new StringBuilder();

        if (!TextUtils.isEmpty(email)) {
            sbAccountName.append(email);
        } else if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            sbAccountName.append("Facebook");
        } else {
            sbAccountName.append(firstName == null ? "" : firstName).append(" ").append(lastName == null ? "" : lastName);
        }
        if (environment != null) {
            sbAccountName.append(" (").append(environment).append(")");
        }
        return sbAccountName.toString();
    }
}

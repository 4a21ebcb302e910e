/*
 * Serializable holder for a social sign-in profile: id, ID token, names, email, birthday and
 * avatar URL. Only email is public, and the constructor never sets gender, so it stays null.
 */
package app.core;

import java.io.Serializable;

public final class SocialUserInfo implements Serializable {
    long birthday;
    String firstName;
    String gender;
    String id;
    String idToken;
    String lastName;
    public String email;
    String avatarUrl;

    public SocialUserInfo(String id, String idToken, String firstName, String lastName, String email, long birthday, String avatarUrl) {
        this.id = id;
        this.idToken = idToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthday = birthday;
        this.avatarUrl = avatarUrl;
    }
}

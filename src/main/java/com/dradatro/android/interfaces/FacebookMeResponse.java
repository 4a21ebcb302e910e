/*
 * Holds the /me fields that Gson fills by field name, so first_name and last_name must keep the
 * JSON key spelling while the accessors expose them in camelCase. It is Serializable, and every
 * field is a String or a Calendar, both of which are serializable.
 */
package com.dradatro.android.interfaces;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The Facebook user's profile as the Graph API /me answers it (parsed with Gson).
 */
public class FacebookMeResponse implements Serializable {

    private String id;
    private String email;
    /**
     * Renaming this or last_name to camelCase would stop Gson from filling them from the answer.
     */
    private String first_name;
    private String last_name;
    private String gender;
    private Calendar birthday;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * These accessors map the camelCase names onto the snake_case field.
     */
    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(String firstName) {
        this.first_name = firstName;
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(String lastName) {
        this.last_name = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Calendar getBirthday() {
        return birthday;
    }

    public void setBirthday(Calendar birthday) {
        this.birthday = birthday;
    }
}

/*
 * Carries the signed-in user's name, password and user type as given to the constructor; there are
 * no setters, so a different user needs a new object.
 */
package com.sollatec.vts.smarttrackdmk.model;

/**
 * The signed-in user as kept in the user preferences.
 */
public class User {

    private String username;
    private String password;
    private String userType;

    public User(String username, String password, String userType) {
        this.username = username;
        this.password = password;
        this.userType = userType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUserType() {
        return userType;
    }
}

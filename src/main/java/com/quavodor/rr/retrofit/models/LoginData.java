/*
 * Holds one email and password pair, set once by the constructor and read back only through the
 * two getters.
 */
package com.quavodor.rr.retrofit.models;

/**
 * What a caller hands to AsyncPostTask: the account's email and password.
 */
public class LoginData {

    private String email;
    private String pass;

    public LoginData(String email, String pass) {
        this.email = email;
        this.pass = pass;
    }

    public String getEmail() {
        return email;
    }

    public String getPass() {
        return pass;
    }
}

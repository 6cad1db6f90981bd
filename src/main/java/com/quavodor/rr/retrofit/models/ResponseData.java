/*
 * With no constructor or setters, the fields hold only what parsing puts there, so a key missing
 * from the reply leaves success false and message and user null.
 */
package com.quavodor.rr.retrofit.models;

/**
 * The Gson-parsed body of every reply; JSON keys are spelled exactly like these names. For IsPaid,
 * success means paid.
 */
public class ResponseData {

    private boolean success;
    private String message;
    private UserData user;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public UserData getUser() {
        return user;
    }
}

/*
 * AsyncPostTask compares each constant's name with its type string.
 */
package com.quavodor.rr.retrofit;

public enum CallType {
    SINGUP,
    LOGIN,
    FORGOT,
    ISPAID
}

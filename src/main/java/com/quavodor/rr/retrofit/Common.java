/*
 * Retrofit resolves every relative endpoint path against this base address.
 */
package com.quavodor.rr.retrofit;

public class Common {
    public static final String URL = "https://service.example/";
}

/*
 * Plain holder for account fields with no accessors or logic. Because every field is private and
 * has no setter, only reflection-based mapping such as Gson can fill it.
 */
package com.quavodor.rr.retrofit.models;

public class UserData {

    private int accessFailedCount;
    private String concurrencyStamp;
    private boolean emailConfirmed;
    private String id;
    private boolean lockoutEnabled;
    private String lockoutEnd;
    private String normalizedEmail;
    private String normalizedUserName;
    private String passwordHash;
    private String phoneNumber;
    private boolean phoneNumberConfirmed;
    private String securityStamp;
    private boolean twoFactorEnabled;
    private String email;
    private String vpnUserId;
    private String userCertificates;
    private String userName;
    private String userPayments;
    private String whenRegistered;

}

/*
 * Pairs a category id with its password status string, one row of the password_status table. The
 * launcher hides a live category stored with status 1 and shows one stored with 0.
 */
package com.cylatra.octadev.model.database;

public class PasswordStatusDBModel {
    private String passwordStatusCategoryId;
    private String passwordStatus;

    public String getPasswordStatusCategoryId() {
        return passwordStatusCategoryId;
    }

    public void setPasswordStatusCategoryId(String passwordStatusCategoryId) {
        this.passwordStatusCategoryId = passwordStatusCategoryId;
    }

    public String getPasswordStatus() {
        return passwordStatus;
    }

    public void setPasswordStatus(String passwordStatus) {
        this.passwordStatus = passwordStatus;
    }
}

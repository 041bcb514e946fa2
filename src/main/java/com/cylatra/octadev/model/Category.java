/*
 * Pairs a category id with its is_adult flag, both as strings, set once through the constructor
 * and never changed.
 */
package com.cylatra.octadev.model;

public class Category {
    private final String idCat;
    private final String is_adult;

    public Category(String idCat, String is_adult) {
        this.idCat = idCat;
        this.is_adult = is_adult;
    }

    public String getIdCat() {
        return idCat;
    }

    public String getIs_adult() {
        return is_adult;
    }
}

/*
 * An empty model class that declares no fields or methods, so its instances carry no state.
 */
package com.cylatra.octadev.model.database;

public class DatabaseUpdatedStatusDBModel {
}

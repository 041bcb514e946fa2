/*
 * Declares a class with no fields or methods of its own.
 */
package com.cylatra.octadev.model.callback;

public class VodInfoCallback {
}

/*
 * Declares an empty model type with no fields or methods.
 */
package com.galtevel.playersub.model;

public class Ad {
}

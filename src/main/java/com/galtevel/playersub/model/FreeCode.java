/*
 * An empty class with no fields or methods, usable only as a type.
 */
package com.galtevel.playersub.model;

public class FreeCode {
}

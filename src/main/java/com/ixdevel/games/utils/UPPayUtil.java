/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ixdevel.games.utils;

public class UPPayUtil {
}

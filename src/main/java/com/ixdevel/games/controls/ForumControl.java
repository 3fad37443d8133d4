/*
 * Defines a memberless public class, constructible only through its implicit default constructor.
 */
package com.ixdevel.games.controls;

public class ForumControl {
}

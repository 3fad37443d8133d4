/*
 * Empty subtype of BaseModel that adds no fields or behavior of its own.
 */
package com.ixdevel.games.model;

public class LoginInModel extends BaseModel {
}

/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SocializeEntity): the session entity
 * handed to SocializeClientListener.onComplete. Signing out leaves no session, so the stand-in passes null.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}

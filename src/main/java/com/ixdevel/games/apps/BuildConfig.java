package com.ixdevel.games.apps;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.lorralor.puzzle360;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

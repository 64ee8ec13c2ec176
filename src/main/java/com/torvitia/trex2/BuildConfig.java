package com.torvitia.trex2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.valnevan.newshub;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

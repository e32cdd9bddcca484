package com.elrinex.kiranastore;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

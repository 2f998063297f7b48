package com.belviren;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

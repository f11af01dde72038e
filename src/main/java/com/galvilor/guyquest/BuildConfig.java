package com.galvilor.guyquest;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

package com.yd.qqddx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

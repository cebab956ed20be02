package com.tellera.moto;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

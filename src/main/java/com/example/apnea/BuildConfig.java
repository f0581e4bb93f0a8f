package com.example.apnea;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

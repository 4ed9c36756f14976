package com.velrirel.swiftsms2web;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

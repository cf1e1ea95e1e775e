package com.gs2.mua;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.gs2.mua";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1220;
    public static final String VERSION_NAME = "12.2.0";
}

package com.parking.jam.car.game.bus.trafficcarescape.matching;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.parking.jam.car.game.bus.trafficcarescape.matching";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 113;
    public static final String VERSION_NAME = "1.1.3";
}

package com.zennomex.hippius;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.car.galc.easy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hippius";
  public static final int VERSION_CODE = 30010008;
  public static final String VERSION_NAME = "3.1.8";
}

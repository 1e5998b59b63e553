/*
 * Four permission name strings, each starting with the application ID, kept in a nested permission
 * class so they read like platform Manifest.permission constants.
 */
package com.zennomex.hippius;

public final class Manifest {
  public static final class permission {
    /**
     * JPush 消息权限
     */
    public static final String JPUSH_MESSAGE="com.car.galc.easy.permission.JPUSH_MESSAGE";

    public static final String C2D_MESSAGE="com.car.galc.easy.permission.C2D_MESSAGE";

    public static final String MESSAGE="com.car.galc.easy.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE="com.car.galc.easy.permission.MIPUSH_RECEIVE";
  }
}

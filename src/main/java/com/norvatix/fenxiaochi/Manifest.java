/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.norvatix.fenxiaochi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.norvatix.fenxiaochi.permission.JPUSH_MESSAGE" ;
  }
}

/*
 * Holds one permission name string constant, JPUSH_MESSAGE, under the app's package.
 */
package com.seltetia.taidaehome;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.seltetia.taidaehome.permission.JPUSH_MESSAGE";
  }
}

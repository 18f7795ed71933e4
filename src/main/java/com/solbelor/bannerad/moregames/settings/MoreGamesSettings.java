/*
 * Holds two process-wide static settings: a first-install flag and a files path.
 */
package com.solbelor.bannerad.moregames.settings;

public class MoreGamesSettings {
  public static boolean firstInstall = true;
  public static String filesPath = "";
}

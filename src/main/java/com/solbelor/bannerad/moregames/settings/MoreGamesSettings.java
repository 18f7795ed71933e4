package com.solbelor.bannerad.moregames.settings;

public class MoreGamesSettings {
  public static boolean enabled = true;
  public static String text = "";
}

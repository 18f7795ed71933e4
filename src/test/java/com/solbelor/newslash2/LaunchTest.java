package com.solbelor.newslash2;

/** The start's own path, run as a test: FirstPage, the sign-up page declined, the game up to its main menu. */
public class LaunchTest extends Launch {
}

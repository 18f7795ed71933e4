package com.example.ralrorix112;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

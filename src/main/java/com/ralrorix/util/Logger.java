/*
 * Logging entry points with empty bodies, so calls have no effect.
 */
package com.ralrorix.util;

public class Logger {

    public static void log(Object message){
    }
    
    public static void log(String tagName, Object message){
    }
}

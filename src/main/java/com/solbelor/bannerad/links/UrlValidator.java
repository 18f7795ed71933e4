package com.solbelor.bannerad.links;

import java.util.regex.Pattern;

/**
 * Checks the links and package names that come with the ads before they are
 * opened.
 */
public class UrlValidator
{
    // a scheme such as market:, http: or https:, then the rest of the link
    private static final Pattern URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:\\S+$");

    private static final Pattern PACKAGE = Pattern.compile("^[a-zA-Z_]\\w*(\\.[a-zA-Z_]\\w*)+$");

    public static boolean isBlank(String str)
    {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isValid(String url)
    {
        return !isBlank(url) && URL.matcher(url.trim()).matches();
    }

    public static boolean isValidPackage(String pkg)
    {
        return !isBlank(pkg) && PACKAGE.matcher(pkg).matches();
    }
}

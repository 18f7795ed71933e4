/*
 * Sends content under a named remote method and returns the raw response text; encoding and
 * parsing are left to callers.
 */
package com.solbelor.net;

import java.io.IOException;
import java.net.URISyntaxException;

public interface RemoteRequest {

	String request(String methodName, String content) throws URISyntaxException,
			IOException;

}

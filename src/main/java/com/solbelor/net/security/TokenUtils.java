package com.solbelor.net.security;

import org.apache.commons.codec.digest.DigestUtils;

// the token the gamebox server checks a request by: the MD5 hex of the key followed by the text
public class TokenUtils
{
	public static String createToken(String key, String plainText)
	{
		return DigestUtils.md5Hex(key + plainText);
	}
}

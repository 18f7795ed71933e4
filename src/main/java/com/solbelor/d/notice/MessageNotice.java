/*
 * Text message notice parsed from server JSON; parseFromJson requires title, desc, httpLink,
 * msgVersion and ownerPackageName and throws JSONException without them.
 */
package com.solbelor.d.notice;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotice
{
	public String title;

	public String description;

	public String httpLink;

	public int messageVersion;

	public String ownerPackageName;
	
	public String targetPackageName;

	public static MessageNotice parseFromJson(JSONObject jObj) throws JSONException
	{
		MessageNotice messageNotice = new MessageNotice();
		messageNotice.title = jObj.getString("title");
		messageNotice.description = jObj.getString("desc");
		messageNotice.httpLink = jObj.getString("httpLink");
		messageNotice.messageVersion = jObj.getInt("msgVersion");
		messageNotice.ownerPackageName = jObj.getString("ownerPackageName");
		
		try
		{
			// dpn is optional: when it is missing the exception is swallowed and targetPackageName
			// stays null.
			messageNotice.targetPackageName = jObj.getString("dpn");
		}
		catch (Exception e)
		{
		}

		return messageNotice;
	}
}

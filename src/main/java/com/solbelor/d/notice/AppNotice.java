/*
 * Describes one app promotion notice parsed from server JSON. parseFromJson requires iconLink,
 * desc, marketLink, httpLink, gameName and packageName and throws JSONException if any is missing,
 * while bannerLink and the three flags are optional and keep their field defaults when absent.
 * parseListFromJson applies it to each element of an array, so one bad element fails the whole
 * list.
 */
package com.solbelor.d.notice;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppNotice
{
	public String packageName;

	public String iconLink;

	public String description;

	public String marketLink;

	public String httpLink;
	
	public String bannerLink = "";

	public String gameName;
	
	public boolean needNotification = false;
	
	public boolean cleanable = true;
	
	public boolean appearOnce = true;

	public static AppNotice parseFromJson(JSONObject jObj) throws JSONException
	{
		AppNotice appNoticeEntity = new AppNotice();
		appNoticeEntity.iconLink = jObj.getString("iconLink");
		appNoticeEntity.description = jObj.getString("desc");
		appNoticeEntity.marketLink = jObj.getString("marketLink");
		appNoticeEntity.httpLink = jObj.getString("httpLink");
		appNoticeEntity.gameName = jObj.getString("gameName");
		appNoticeEntity.packageName = jObj.getString("packageName");

		try
		{
			// optional fields
			appNoticeEntity.bannerLink = jObj.optString("bannerLink", appNoticeEntity.bannerLink);
			// Missing flags keep their defaults of no notification, cleanable and shown once; e.g.
			// an object without isCleanAble yields cleanable true.
			appNoticeEntity.needNotification = jObj.optBoolean("isNeedNoti", appNoticeEntity.needNotification);
			appNoticeEntity.cleanable = jObj.optBoolean("isCleanAble", appNoticeEntity.cleanable);
			appNoticeEntity.appearOnce = jObj.optBoolean("isAppearOnce", appNoticeEntity.appearOnce);
		}
		catch (Exception e)
		{
		}

		return appNoticeEntity;
	}

	public static List<AppNotice> parseListFromJson(JSONArray jArray) throws JSONException
	{
		List<AppNotice> list = new LinkedList<AppNotice>();

		int len = jArray.length();

		for (int i = 0; i < len; i++)
		{
			JSONObject json = jArray.getJSONObject(i);

			if (json != null)
			{
				list.add(AppNotice.parseFromJson(json));
			}
		}

		return list;
	}
}

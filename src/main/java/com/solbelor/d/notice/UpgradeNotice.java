/*
 * Upgrade prompt parsed from server JSON; parseFromJson requires title, desc, marketLink,
 * httpLink, ownerPackageName, isForceUpgrade and upVersion, throwing JSONException if any is
 * missing or of the wrong type.
 */
package com.solbelor.d.notice;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeNotice {
	public String title;

	public String description;

	public String marketLink;

	public String httpLink;

	public int upgradeVersion;

	public String ownerPackageName;
	
	public String targetPackageName;

	public boolean forceUpgrade;

	public static UpgradeNotice parseFromJson(JSONObject jObj)
			throws JSONException {
		UpgradeNotice upNoticeEntity = new UpgradeNotice();
		upNoticeEntity.title = jObj.getString("title");
		upNoticeEntity.description = jObj.getString("desc");
		upNoticeEntity.marketLink = jObj.getString("marketLink");
		upNoticeEntity.httpLink = jObj.getString("httpLink");
		upNoticeEntity.ownerPackageName = jObj.getString("ownerPackageName");
		upNoticeEntity.forceUpgrade = jObj.getBoolean("isForceUpgrade");
		upNoticeEntity.upgradeVersion = jObj.getInt("upVersion");
		
		try
		{
			// As in MessageNotice, dpn is optional and targetPackageName stays null when it is
			// absent.
			upNoticeEntity.targetPackageName = jObj.getString("dpn");
		}
		catch (Exception e)
		{
		}

		return upNoticeEntity;
	}
}

/*
 * Bundles a version number with the app, message and upgrade notice types defined alongside it.
 */
package com.solbelor.d.notice;

import java.util.List;

public class NoticeResponse
{
	public int version;

	public List<AppNotice> appNotices;

	public MessageNotice messageNotice;

	public UpgradeNotice upgradeNotice;
}

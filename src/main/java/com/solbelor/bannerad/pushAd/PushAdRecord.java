/*
 * Stored push-ad state: the last chosen notice and whether it may still show.
 */
package com.solbelor.bannerad.pushAd;

import com.solbelor.d.notice.AppNotice;

public class PushAdRecord {
  public AppNotice notice = new AppNotice();
  public boolean expired = false;
}

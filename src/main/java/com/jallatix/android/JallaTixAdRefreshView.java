/*
 * Keeps an ad view refreshing on a timer through a single RefreshTask, created lazily on this
 * view's handler and handed to the shared RefreshScheduler, with any pending run cancelled before
 * each reschedule. The refresh interval comes from AdConfig: "intervaltime" when
 * "intervalswitchtype" is 1, otherwise the seconds that IntervalMapper gives for defaultInterval,
 * and the value 7200 falls back to a 15-second reschedule. setup and loadAd use the same rule to
 * decide whether to request an ad or only schedule the next refresh. onAdLoaded cancels the
 * pending refresh before the superclass handles the response.
 */
package com.jallatix.android;

import android.content.Context;
import android.util.AttributeSet;

abstract class JallaTixAdRefreshView extends JallaTixAdView {
  private RefreshTask refreshTask; 
  /**
   * Interval code passed to IntervalMapper.toSeconds whenever the config does not select an
   * explicit time.
   */
  private Integer defaultInterval = 0x00000002; 
    
  public JallaTixAdRefreshView(Context context, AttributeSet attrs) { 
    super(context, attrs);
    }

  @Override
  protected void setup(Context context) {
    super.setup(context);
    // When "adswitch" is false, no ad is requested and only a refresh is scheduled.
    if (!((Boolean) AdConfig.getInstance().get("adswitch")).booleanValue())
      scheduleRefreshAfter(15);
    else
      requestAd();
    this.scheduleRefreshAfter(15);
  }
  
  @Override
  public void release(){
    this.cancelRefresh();
    // Cancelling comes first, so the scheduler no longer holds the task when its target is
    // cleared.
    this.refreshTask.target = null;
    this.refreshTask = null;
    super.release();
  }

  @Override
  protected boolean loadAd() {
    // The pending refresh is cancelled first so it cannot fire while this load runs.
    this.cancelRefresh();
    boolean loaded = true;
    // With an interval of 7200 the superclass load is skipped, loaded stays true, and only the
    // 15-second reschedule happens.
    if (this.hasCustomInterval()) {
      loaded = super.loadAd();
    }
    if (loaded) {
      this.scheduleRefreshAfter(15);
    }
    return loaded;
  }

  // an interval of 7200 disables the interval-based refresh
  private boolean hasCustomInterval() {
    Integer switchType = (Integer) AdConfig.getInstance().get("intervalswitchtype");
    int interval = IntervalMapper.toSeconds(this.defaultInterval);
    // Example: switch type 1 with intervaltime 60 gives 60 and returns true, while intervaltime
    // 7200 returns false.
    if (switchType == 1) {
      interval = (Integer) AdConfig.getInstance().get("intervaltime");
    } 
    if (interval == 7200)
      return false;
    return true;
  }

  private void cancelRefresh() {
    if (this.refreshTask != null)
      RefreshScheduler.getInstance().cancel(this.refreshTask);
  }

  private void scheduleRefresh(int seconds) {
    if (this.refreshTask == null)
      this.refreshTask = new RefreshTask(this.handler);
    else
      RefreshScheduler.getInstance().cancel(this.refreshTask);
    this.refreshTask.interval = seconds;
    RefreshScheduler.getInstance().schedule(this.refreshTask);
  }
  private void scheduleRefreshAfter(int seconds){
    if (this.refreshTask == null)
      this.refreshTask = new RefreshTask(this.handler);
    else
      RefreshScheduler.getInstance().cancel(this.refreshTask);
    this.refreshTask.interval = seconds;
    RefreshScheduler.getInstance().schedule(this.refreshTask);
  }
  @Override
  protected void onAdLoaded(AdResponse response) {
      this.cancelRefresh();
      super.onAdLoaded(response);
  }

  @Override
  protected void applyInterval() {
    super.applyInterval();
    Integer switchType = (Integer) AdConfig.getInstance().get("intervalswitchtype");
    int interval = IntervalMapper.toSeconds(this.defaultInterval);
    if (switchType == 1) {
      interval = (Integer) AdConfig.getInstance().get("intervaltime");
    }
    // Same interval choice as hasCustomInterval; switch type 1 with intervaltime 30 schedules
    // every 30 seconds, and 7200 reschedules after 15 instead.
    if (interval == 7200)
      this.scheduleRefreshAfter(15); 
    else
      this.scheduleRefresh(interval);
  }


  @Override
  protected void finalize() throws Throwable{
    super.finalize();
  }
}

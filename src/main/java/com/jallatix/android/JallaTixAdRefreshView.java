package com.jallatix.android;

import android.content.Context;
import android.util.AttributeSet;

abstract class JallaTixAdRefreshView extends JallaTixAdView {
  private RefreshTask refreshTask; 
  private Integer defaultInterval = 0x00000002; 
    
  public JallaTixAdRefreshView(Context context, AttributeSet attrs) { 
    super(context, attrs);
    }

  @Override
  protected void setup(Context context) {
    super.setup(context);
    if (!((Boolean) AdConfig.getInstance().get("adswitch")).booleanValue())
      scheduleRefreshAfter(15);
    else
      requestAd();
    this.scheduleRefreshAfter(15);
  }
  
  @Override
  public void release(){
    this.cancelRefresh();
    this.refreshTask.target = null;
    this.refreshTask = null;
    super.release();
  }

  @Override
  protected boolean loadAd() {
    this.cancelRefresh();
    boolean b = true;
    if (this.hasCustomInterval()) {
      b = super.loadAd();
    }
    if (b) {
      this.scheduleRefreshAfter(15);
    }
    return b;
  }

  // an interval of 7200 disables the interval-based refresh
  private boolean hasCustomInterval() {
    Integer ss = (Integer) AdConfig.getInstance().get("intervalswitchtype");
    int dft = IntervalMapper.toSeconds(this.defaultInterval);
    if (ss == 1) {
      dft = (Integer) AdConfig.getInstance().get("intervaltime");
    } 
    if (dft == 7200)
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
    Integer ss = (Integer) AdConfig.getInstance().get("intervalswitchtype");
    int dft = IntervalMapper.toSeconds(this.defaultInterval);
    if (ss == 1) {
      dft = (Integer) AdConfig.getInstance().get("intervaltime");
    }
    if (dft == 7200)
      this.scheduleRefreshAfter(15); 
    else
      this.scheduleRefresh(dft);
  }


  @Override
  protected void finalize() throws Throwable{
    super.finalize();
  }
}

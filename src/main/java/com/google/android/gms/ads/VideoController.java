/*
 * Pairs a remote video controller with a set of lifecycle callbacks, both guarded by one lock.
 * Whichever setter runs last, the callbacks are handed to the controller once both are present.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import logging.Logger;

import javax.annotation.concurrent.GuardedBy;

import ads.CallbackWrapper;
import ads.IVideoController;

public final class VideoController {
  
  public final Object lock = new Object();
  
  @GuardedBy("lock")
  public IVideoController videoController;
  
  @GuardedBy("lock")
  public VideoLifecycleCallbacks lifecycleCallbacks;
  
  public static abstract class VideoLifecycleCallbacks {
    public void onVideoEnd() {}
    
    public void onVideoPause() {}
    
    public void onVideoStart() {}
  }
  
  /**
   * Stores the callbacks even when no controller exists yet, so a later setVideoController can
   * forward them; a RemoteException is logged and swallowed.
   */
  public void setLifecycleCallbacks(@RecentlyNonNull VideoLifecycleCallbacks callbacks) {
    synchronized (lock) {
      this.lifecycleCallbacks = callbacks;
      if (this.videoController != null)
        try {
          this.videoController.setCallbacks(new CallbackWrapper(callbacks));
        } catch (RemoteException exception) {
          Logger.error("Unable to call setVideoLifecycleCallbacks on video controller.", exception);
        }  
      return;
    } 
  }
  
  public final void setVideoController(IVideoController videoController) {
    synchronized (this.lock) {
      this.videoController = videoController;
      // Re-enters setLifecycleCallbacks while holding the lock; Java monitors are reentrant, so
      // the nested synchronized block does not block.
      if (this.lifecycleCallbacks != null)
        setLifecycleCallbacks(this.lifecycleCallbacks); 
      return;
    } 
  }
}

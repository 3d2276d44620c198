/*
 * Forwards download-group task events from the Aria scheduler to a ChatWebviewActivity: cancel
 * goes to its onTaskCancel and failure goes to its onTaskFail.
 */
package com.ixlador.web.cq2.activitys.web;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadGroupTask;

/**
 * Utils:任务组事件代理
 */

public final class ChatWebviewActivity$$DownloadGroupListenerProxy extends AptNormalTaskListener<DownloadGroupTask> {
  private ChatWebviewActivity obj;

  @Override
  public void setListener(Object obj) {
    // Throws ClassCastException if the registered object is not a ChatWebviewActivity; every
    // callback below depends on this field being set first.
    this.obj = (com.ixlador.web.cq2.activitys.web.ChatWebviewActivity) obj;
  }

  @Override
  public void onTaskCancel(DownloadGroupTask task) {
       obj.onTaskCancel(task);
  }

  @Override
  public void onTaskFail(DownloadGroupTask task, Exception e) {
       obj.onTaskFail(task);
  }
}

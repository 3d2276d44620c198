/*
 * Forwards single download task events from the Aria scheduler to a ChatWebviewActivity.
 * Completion, running progress, cancel and failure each call the activity method of a different
 * name. setListener must run before any event arrives.
 */
package com.ixlador.web.cq2.activitys.web;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Utils:任务事件代理
 */

public final class ChatWebviewActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private ChatWebviewActivity obj;

  @Override
  public void setListener(Object obj) {
    this.obj = (com.ixlador.web.cq2.activitys.web.ChatWebviewActivity) obj;
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
      obj.taskComplete(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
      obj.running(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
      obj.onSingleTaskCancel(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
      // Only the task reaches the activity; the exception argument is not passed on.
      obj.onSingleTaskFail(task);
  }
}

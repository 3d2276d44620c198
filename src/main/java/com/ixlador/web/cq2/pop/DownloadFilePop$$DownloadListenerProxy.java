/*
 * Forwards Aria download callbacks to the DownloadFilePop given through setListener, which must
 * run before any event arrives.
 */
package com.ixlador.web.cq2.pop;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 代理文件由框架自动创建，请不要修改
 */
public final class DownloadFilePop$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask>{
  private DownloadFilePop obj;

  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  public void onTaskFail(DownloadTask task, Exception e) {
    // Only the task is passed on; the exception is not forwarded.
    obj.onTaskFail(task);
  }

  public void onTaskPre(DownloadTask task) {
    obj.onTaskPre(task);
  }

  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning(task);
  }

  public void setListener(Object object){
    // Throws ClassCastException for any object that is not a DownloadFilePop.
    this.obj = (DownloadFilePop)object;
  }
}

// Stand-in for Huawei push (not served; a push service that is not rebuilt): told when a task ends.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}

// Stand-in for Huawei push (not served; a push service that is not rebuilt): a finished
// task; every task of the stand-in has succeeded.
package com.huawei.hmf.tasks;

public class Task<TResult> {

    public boolean isSuccessful() {
        return true;
    }

    public Exception getException() {
        return null;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}

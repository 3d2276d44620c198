/*
 * Binds the two RecyclerViews of FileUploadFragment by view id, and ButterKnife throws if either
 * view is missing or of the wrong type. unbind clears both fields and the target, so a second
 * unbind call fails.
 */
package com.ixlador.web.cq2.fragments.document;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class FileUploadFragment_ViewBinding implements Unbinder {
    private FileUploadFragment target;

    @UiThread
    public FileUploadFragment_ViewBinding(FileUploadFragment target, View source) {
        this.target = target;

        target.fileUploadRv = Utils.findRequiredViewAsType(source, R.id.file_upload_rv, "field 'fileUploadRv'", RecyclerView.class);
        target.fileUploadRvTwo = Utils.findRequiredViewAsType(source, R.id.file_upload_rv_two, "field 'fileUploadRvTwo'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileUploadFragment target = this.target;
        // Makes a repeated unbind an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fileUploadRv = null;
        target.fileUploadRvTwo = null;
    }
}

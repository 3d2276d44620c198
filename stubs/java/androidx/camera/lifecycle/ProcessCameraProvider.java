/* Stand-in for CameraX (not served; a device that is not rebuilt): binds use cases to a camera with no device behind it: fixed 1x zoom, no torch, no flash, commands do nothing. */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Unlike CameraX, getInstance returns an already completed future, bindToLifecycle ignores its
 * owner, selector and use cases, and unbindAll does nothing; the bound camera has no device behind
 * it: zoom fixed at 1x, torch off, no flash unit, and each command completes at once without
 * effect.
 */
public final class ProcessCameraProvider {

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return done(new ProcessCameraProvider());
    }

    private static <T> ListenableFuture<T> done(T value) {
        ResolvableFuture<T> future = ResolvableFuture.create();
        future.set(value);
        return future;
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        return new NoCamera();
    }

    public void unbindAll() {
    }

    private static final class NoCamera implements Camera, CameraInfo, CameraControl, ZoomState {
        public CameraControl getCameraControl() {
            return this;
        }

        public CameraInfo getCameraInfo() {
            return this;
        }

        public LiveData<ZoomState> getZoomState() {
            return new MutableLiveData<>(this);
        }

        public LiveData<Integer> getTorchState() {
            return new MutableLiveData<>(0);
        }

        public boolean hasFlashUnit() {
            return false;
        }

        public ListenableFuture<Void> enableTorch(boolean torch) {
            return done(null);
        }

        public ListenableFuture<Void> setZoomRatio(float ratio) {
            return done(null);
        }

        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return done(null);
        }

        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            return done(null);
        }

        public float getZoomRatio() {
            return 1f;
        }

        public float getMaxZoomRatio() {
            return 1f;
        }

        public float getMinZoomRatio() {
            return 1f;
        }

        public float getLinearZoom() {
            return 0f;
        }
    }
}

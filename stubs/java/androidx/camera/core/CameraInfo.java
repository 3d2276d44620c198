/* Stand-in for CameraX (not served; a device that is not rebuilt): the camera's zoom, torch and flash state. */
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();

    LiveData<Integer> getTorchState();

    boolean hasFlashUnit();
}

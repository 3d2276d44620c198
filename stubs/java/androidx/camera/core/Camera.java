/* Stand-in for CameraX (not served; a device that is not rebuilt): the bound camera, giving its control and info. */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}

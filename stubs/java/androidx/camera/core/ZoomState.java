/* Stand-in for CameraX (not served; a device that is not rebuilt): the camera's zoom range and value. */
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}

/* Stand-in for CameraX (not served; a device that is not rebuilt): which camera to open. */
package androidx.camera.core;

public final class CameraSelector {

    public static final class Builder {
        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}

/* Stand-in for CameraX (not served; a device that is not rebuilt): a point of the preview to focus on. */
package androidx.camera.core;

public class MeteringPoint {
}

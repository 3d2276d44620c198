/* Stand-in for CameraX (not served; a device that is not rebuilt): makes focus points from preview coordinates. */
package androidx.camera.core;

public class MeteringPointFactory {
    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}

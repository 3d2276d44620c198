/* Stand-in for CameraX (not served; a device that is not rebuilt): a tap-to-focus request. */
package androidx.camera.core;

public final class FocusMeteringAction {

    public static final class Builder {
        public Builder(MeteringPoint point) {
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}

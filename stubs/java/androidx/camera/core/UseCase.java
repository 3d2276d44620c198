/* Stand-in for CameraX (not served; a device that is not rebuilt): what is bound to the camera (preview, analysis). */
package androidx.camera.core;

public abstract class UseCase {
}

/*
 * A callback with no arguments, which BaseView.showSuccess takes along with its message.
 */
package boby.com.common.handler.runable;

public interface Action {
    void call();
}

/*
 * Feedback a presenter can ask its screen for: loading, error, tip and success dialogs, optionally
 * with a follow-up Action.
 */
package boby.com.common.mvpbase;

import boby.com.common.handler.runable.Action;

public interface BaseView {
    void dismissLoadingDialog();

    void showLoadingDialog(String msg);

    void showErrorDialog(int code, String msg);

    void showTipDialog(String msg);

    void showSuccess(Action action, String msg);

    void showSuccess(String msg);
}

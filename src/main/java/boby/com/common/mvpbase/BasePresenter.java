/*
 * Holds the view this presenter reports to; after detach() the view is null, so later calls must
 * check it.
 */
package boby.com.common.mvpbase;

public abstract class BasePresenter<V extends BaseView> {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }
}

package co.selrania.proximusevms.core.presenter;

import java.lang.ref.WeakReference;

/**
 * The base Presenter class of the application
 */
public abstract class CorePresenter<T> {

    /**
     * Held weakly so a presenter that outlives its view does not keep the view alive. A view that
     * has been collected counts as detached.
     */
    private WeakReference<T> mView;

    protected boolean isAttached() {
        return mView != null && mView.get() != null;
    }

    /**
     * Any previous view is detached first, so its onViewDetached runs before onViewAttached for
     * the new one. Passing null just leaves the presenter detached.
     */
    public final void attachView(final T view) {
        detachView();

        if (view != null) {
            mView = new WeakReference<>(view);

            onViewAttached(view);
        }
    }

    public final void detachView() {
        if (isAttached()) {
            onViewDetached(mView.get());

            mView = null;
        }
    }

    /**
     * The Presenter is now attached to the View
     *
     * @param view the View you want to attach the Presenter to
     */
    protected void onViewAttached(final T view) {
        // The Presenter is now attached to the View
    }

    /**
     * The Presenter is now detached from the View
     *
     * @param view the View you want to detach the Presenter from
     */
    protected void onViewDetached(final T view) {
        // The Presenter is now detached from the View
    }

    /**
     * Returns the attached View
     *
     * @return T the View that is attached to this Presenter
     */
    public T getView() {
        return mView != null ? mView.get() : null;
    }
}

/*
 * Adds a DataSource to BaseActivity. onCreate creates and registers the presenter, and the first
 * onStart may start its initial load. Its callbacks map the presenter's empty, loading and error
 * flags onto the page state views. Errors pass through interceptError and then handleError, and a
 * tap on the error view reloads through refresh. Resume and pause are forwarded when the presenter
 * is LifecycleAware, and onDestroy unregisters and releases it.
 */
package com.evnonix.magic.common.activity;

import android.os.Bundle;

import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.DefaultPresenter;
import com.evnonix.magic.common.data.LifecycleAware;
import com.evnonix.magic.common.data.PresenterView;

/**
 * A activity with Model-View-Controller support:
 *
 * 1> 初始化presenter
 * 2> 在onStart中检查presenter,对presenter为空/正在加载/有数据三种情况作了处理，在其他情况下加载数据
 */
public class BaseModelActivity extends BaseActivity implements PresenterView {

    private DataSource presenter;
    /**
     * Cleared by the first onStart, so the first-load check runs only once per instance.
     */
    private boolean firstLoad = true;
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Life cycle. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register data source.
        DataSource newPresenter = createPresenter();
        // Any presenter already held is unregistered and released before the new one replaces it.
        releasePresenter();
        presenter = newPresenter;
        if (presenter != null) {
            presenter.register(this);
        }
        // Tapping the error view calls refresh, which loads the presenter again.
        getStateViewManager().getErrorView().setOnClickListener(RetryClickListener.of(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstLoad()) {
            if (presenter != null) {
                boolean loading = presenter.isLoading();
                boolean empty = presenter.isEmpty();
                // Loads only when the presenter is neither loading nor empty, so the default
                // presenter, whose isEmpty is always true, never loads here.
                if (!loading && !empty) {
                    presenter.load();
                }
            }
            // Cleared even when no load happened, so later starts never retry.
            firstLoad = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter instanceof LifecycleAware) {
            ((LifecycleAware) presenter).onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter instanceof LifecycleAware) {
            ((LifecycleAware) presenter).onPause();
        }
    }

    protected boolean isFirstLoad() {
        return firstLoad;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after BaseActivity's cleanup; this activity is unregistered before the presenter is
        // released.
        releasePresenter();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Model listeners. */

    @Override
    public void onModelLoaded(DataSource source) {
        updateState();
    }

    @Override
    public void onModelChanged(DataSource source) {
        updateState();
    }

    @Override
    public void onModelError(DataSource source, Throwable e) {
        updateState();
        // Returning true from interceptError keeps the page state update but skips handleError and
        // its toast.
        if (!interceptError(e)) {
            handleError(e);
        }
    }

    public boolean interceptError(Throwable e)
    {
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Data source. */

    public final DataSource getPresenter() {
        return presenter;
    }

    public void refresh() {
        if (presenter != null) {
            // Does nothing without a presenter.
            presenter.load();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Inner methods. */

    protected DataSource createPresenter() {
        // The default presenter always reports empty, so updateState shows the empty state and
        // onStart never loads it.
        return new DefaultPresenter() {
            @Override
            public boolean isEmpty() {
                return true;
            }
        };
    }

    private void releasePresenter() {
        if (presenter != null) {
            presenter.unregister(this);
            presenter.release();
        }
    }

    private void updateState() {
        // Checks run in a fixed order: empty beats loading, loading beats error, and content shows
        // only when none of them apply. For example, a source that is both empty and in error
        // shows the empty state.
        if (presenter.isEmpty()) {
            showEmptyState();
        } else if (presenter.isLoading()) {
            showLoadingState();
        } else if (presenter.getError() != null) {
            showErrorState();
        } else {
            showContentState();
        }
    }
}

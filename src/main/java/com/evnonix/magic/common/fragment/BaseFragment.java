/*
 * Base fragment that must be hosted by a BaseActivity and forwards loading and toast calls to it.
 * The activity is captured in onActivityCreated; before that, showLoading, hideLoading and
 * showToast do nothing. After the view is created, a lazily built PageStateManager takes the
 * view's parent as its container and shows content. In onDestroy every subscription in the list is
 * unsubscribed and the list is emptied.
 */
package com.evnonix.magic.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.view.PageStateManager;
import com.evnonix.magic.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BaseFragment extends Fragment {

    /**
     * Emptied in onDestroy by unsubscribeAll, after each entry is unsubscribed.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Null until onActivityCreated, and set only once there. The null checks in the helpers below
     * rely on this.
     */
    private BaseActivity activity;
    private PageStateManager loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent of the fragment's root view, not the view itself, becomes the container. The
        // first call to getLoadingView builds the manager with getActivity().
        getLoadingView().setContainer((ViewGroup) view.getParent());
        getLoadingView().showContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            if (getActivity() instanceof BaseActivity) {
                activity = (BaseActivity) getActivity();
            } else {
                // A host activity that is not a BaseActivity fails here with ClassCastException
                // during onActivityCreated.
                throw new ClassCastException("Fragment所在的Activity必须为BaseActivity");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are cancelled before super.onDestroy runs.
        unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    protected final void showLoading(String text) {
        if (activity != null) {
            activity.showLoading(text, true);
        }
    }

    public final void hideLoading() {
        if (activity != null) {
            activity.dismissLoading();
        }
    }

    public final void showToast(String text) {
        if (activity != null) {
            ToastUtils.showToast(activity, text);
        }
    }

    private PageStateManager getLoadingView() {
        if (loadingView == null) {
            loadingView = new PageStateManager(getActivity());
        }
        return loadingView;
    }
}

/*
 * Creates the presenter and then the view in onCreateView. onViewCreated runs initViews, addEvent
 * and presenter.onUIReady, and then computes the first visibility. The pager hint, the hidden
 * state and pause or resume all go through setVisible. setVisible calls onVisibleChanged only when
 * the state changes, and calls lazyLoadData on the first visible transition. onDestroyView clears
 * both flags, so a recreated view triggers lazyLoadData again.
 */
package io.bhex.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.utils.ViewFinder;

/**
 * Base of the app's fragments: builds the view (createView, initViews, addEvent), hands the UI to
 * the presenter, and reports visibility (pager page shown, fragment hidden or shown, activity
 * paused or resumed; a fragment is always paused before its view goes) through onVisibleChanged;
 * lazyLoadData runs the first time the fragment is visible.
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V extends AppUI> extends Fragment implements AppUI {
    protected ViewFinder viewFinder;
    /**
     * A new presenter is created each time the view is created.
     */
    private P presenter;
    private ProgressDialog progressDialog;
    /**
     * Holds the last state reported through onVisibleChanged.
     */
    private boolean visible;
    /**
     * Becomes true once lazyLoadData has run for the current view.
     */
    private boolean loaded;

    protected abstract P createPresenter();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract V getUI();

    protected void initViews() {
    }

    protected void addEvent() {
    }

    protected void lazyLoadData() {
    }

    protected void onVisibleChanged(boolean isVisible) {
    }

    /** The app has one skin, so the top bar keeps its day colours. */
    protected void setTopbarNight(TopBar topBar) {
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before createView, so createView can already use getPresenter.
        presenter = createPresenter();
        View view = createView(inflater, container, savedInstanceState);
        viewFinder = new ViewFinder(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        addEvent();
        // The host activity must be a BaseCoreActivity, or this cast fails.
        presenter.onUIReady((BaseCoreActivity) getActivity(), getUI());
        // The fragment counts as visible only when the pager shows it and it is not hidden.
        setVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before the view exists. Those calls are skipped here, and
        // onViewCreated reads the hint later.
        if (getView() != null) setVisible(isVisibleToUser && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getView() != null) setVisible(!hidden && getUserVisibleHint());
    }

    private void setVisible(boolean isVisible) {
        // A repeated state is ignored. For example, onResume right after onViewCreated already
        // reported the fragment visible does nothing.
        if (isVisible == visible) return;
        visible = isVisible;
        onVisibleChanged(isVisible);
        // Example: a page swiped in for the first time gives visible true and loaded false, so
        // lazyLoadData runs once. Swiping it out and back in only calls onVisibleChanged.
        if (isVisible && !loaded) {
            loaded = true;
            lazyLoadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        setVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        // A paused fragment reports not visible, whatever its hint says.
        setVisible(false);
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        presenter.onUIDestroy();
        // Both flags are reset so the next view starts hidden and loads again on its first show.
        visible = false;
        loaded = false;
        super.onDestroyView();
    }

    @Override
    public void showProgressDialog(String title, String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The dialog is dropped, so the next showProgressDialog builds a new one against the
        // current activity.
        progressDialog = null;
    }

    @Override
    public boolean isAlive() {
        // Returns true only while the fragment is attached and has a view.
        return isAdded() && getView() != null;
    }
}

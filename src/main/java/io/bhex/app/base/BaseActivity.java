/*
 * Runs a fixed startup order in onCreate: login gate, status bar colour, content view, a
 * ViewFinder over the decor view, createPresenter, initView, addEvent and finally
 * presenter.onUIReady with getUI(). onResume, onPause and onDestroy are forwarded to the
 * presenter. A single ProgressDialog is created on first use and reused afterwards. Subclasses
 * supply the presenter and layout, and they override isNeedLogin to require a signed-in user.
 */
package io.bhex.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import io.bhex.app.R;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.utils.ViewFinder;
import io.bhex.sdk.account.UserInfo;

/**
 * Base of the app's screens: sets the content view, builds the views (initView, addEvent) and then
 * hands the UI to the presenter. A screen that needs a signed-in user opens sign-in and closes.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends AppUI> extends BaseCoreActivity implements AppUI {
    /**
     * Set in onCreate before initView, so subclasses can use it in initView and addEvent.
     */
    protected ViewFinder viewFinder;
    /**
     * Stays null when onCreate returns early for a signed-out user, which is why the lifecycle
     * methods check it.
     */
    private P presenter;
    private ProgressDialog progressDialog;

    protected abstract P createPresenter();

    protected abstract int getContentView();

    @SuppressWarnings("unchecked")
    protected V getUI() {
        // This default suits subclasses that implement V themselves; other subclasses override
        // getUI.
        return (V) this;
    }

    protected void initView() {
    }

    protected void addEvent() {
    }

    protected boolean isNeedLogin() {
        return false;
    }

    public int getColorPrimary() {
        return ContextCompat.getColor(this, R.color.colorPrimary);
    }

    /** The app has one skin, so the top bar keeps its day colours. */
    protected void setTopbarNight(TopBar topBar) {
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When sign-in is required and UserInfo.isLogin reports no user, the screen finishes
        // before any view or presenter is built.
        if (isNeedLogin() && !UserInfo.isLogin(this, getClass().getName())) {
            finish();
            return;
        }
        getWindow().setStatusBarColor(getColorPrimary());
        setContentView(getContentView());
        viewFinder = new ViewFinder(getWindow().getDecorView());
        presenter = createPresenter();
        initView();
        addEvent();
        // Called last, so the presenter finds the views and listeners already in place.
        presenter.onUIReady(this, getUI());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the presenter is released, so it does not outlive the
        // window.
        dismissProgressDialog();
        if (presenter != null) presenter.onUIDestroy();
        super.onDestroy();
    }

    @Override
    public void showProgressDialog(String title, String msg) {
        // Each activity keeps one dialog and reuses it, updating only its title and message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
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
    }

    @Override
    public boolean isAlive() {
        // Becomes false once the activity is finishing or destroyed, so late callbacks can skip UI
        // work.
        return !isFinishing() && !isDestroyed();
    }
}

/*
 * Signs the user in when the button is tapped: it reads the account and password, shows a progress
 * dialog and sends both to LoginApi.login. The listener is wrapped by UISafeKeeper.guard with this
 * activity. onFinish closes the dialog. A successful response saves the user through UserManager,
 * sets RESULT_OK and finishes the screen. Any other response leaves the screen open for another
 * attempt.
 */
package io.bhex.app.account.ui;

import android.view.View;
import android.widget.EditText;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * Stands in for the sign-in service, which is not part of this project: account and password go
 * to LoginApi.login; on success the server has set the session cookie, the user is saved and the
 * screen closes.
 */
public class LoginActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> implements AppUI {

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        // A plain BasePresenter, because this screen keeps all its logic in the activity.
        return new BasePresenter<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The account is trimmed, but the password is read untrimmed, so leading or trailing
        // spaces are sent as typed.
        String account = viewFinder.<EditText>find(R.id.login_account).getText().toString().trim();
        String password = viewFinder.<EditText>find(R.id.login_password).getText().toString();
        showProgressDialog("", getString(R.string.login_signing_in));
        LoginApi.login(account, password, UISafeKeeper.guard(this, new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The progress dialog opened before the request is closed here.
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // The user is saved and the screen closes only when CodeUtils accepts the
                // response.
                if (CodeUtils.isSuccess(response, true)) {
                    UserManager.getInstance().saveUserInfo(response);
                    // RESULT_OK lets an activity that started this screen for a result know that
                    // sign-in went through.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }));
    }
}

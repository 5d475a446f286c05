/*
 * Robolectric tests of signing in through LoginActivity with the seeded user from TestEnv, and of
 * the login gate in BaseActivity. A wrong password must leave the screen open with an error toast,
 * while the right one sets the logged-in flag and finishes the screen. NeedsLogin is a bare
 * BaseActivity that asks for login, so the gate can be checked on its own.
 */
package io.bhex.app.account.ui;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.sdk.account.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestEnv.reset();
    }

    /**
     * The account always comes from the seed user, so only the password decides the outcome; await
     * lets the sign-in request finish before the caller asserts.
     */
    private static void signIn(LoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(TestEnv.seedUser().getString("account"));
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        TestEnv.await();
    }

    @Test
    public void signInMakesUserLoggedInAndCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        signIn(activity, "wrong");
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.isLogin());
        assertFalse(activity.isFinishing());

        // The same instance is reused after the failed attempt, so a failed sign-in must not block
        // a second try.
        signIn(activity, TestEnv.seedUser().getString("password"));
        assertTrue(UserInfo.isLogin());
        assertTrue(activity.isFinishing());
    }

    /**
     * The login layout only serves as some content view; isNeedLogin returning true is what the
     * gate test depends on.
     */
    public static class NeedsLogin extends BaseActivity<BasePresenter<AppUI>, AppUI> implements AppUI {
        @Override
        protected BasePresenter<AppUI> createPresenter() {
            return new BasePresenter<>();
        }

        @Override
        protected int getContentView() {
            return R.layout.activity_login;
        }

        @Override
        protected boolean isNeedLogin() {
            return true;
        }
    }

    @Test
    public void screenNeedingLoginOpensSignInWhenSignedOut() {
        NeedsLogin activity = Robolectric.buildActivity(NeedsLogin.class).setup().get();
        // Signed out, the gate starts LoginActivity and finishes the gated screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        TestEnv.login();
        activity = Robolectric.buildActivity(NeedsLogin.class).setup().get();
        // After TestEnv.login() a fresh build starts nothing and stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}

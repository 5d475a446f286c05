package io.bhex.app.web.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * A presenter with nothing to do, for screens that only host others.
 */
public class NullPresenter extends BasePresenter<NullPresenter.NullUI> {
    public interface NullUI extends AppUI {
    }
}

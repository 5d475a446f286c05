package io.bhex.app.base;

import io.bhex.baselib.mvp.BaseUI;

/**
 * Base of every presenter UI of the app.
 */
public interface AppUI extends BaseUI {
}

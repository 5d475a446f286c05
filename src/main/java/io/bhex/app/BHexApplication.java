package io.bhex.app;

import io.bhex.baselib.core.CApplication;

public class BHexApplication extends CApplication {
}

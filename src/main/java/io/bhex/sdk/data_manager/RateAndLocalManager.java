/*
 * Lazily created singleton that reports the UI language as zh or en, based on the locale of the
 * current resources.
 */
package io.bhex.sdk.data_manager;

import android.content.Context;

/**
 * The app's language as the screens ask for it.
 */
public class RateAndLocalManager {

    public enum LocalKind {
        zh("zh"),
        en("en");

        public String code;

        LocalKind(String code) {
            this.code = code;
        }
    }

    private static RateAndLocalManager instance;
    /**
     * Holds the application context, so the singleton keeps no activity alive.
     */
    private final Context context;

    private RateAndLocalManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first call's context is kept; later calls ignore their argument.
     */
    public static RateAndLocalManager GetInstance(Context context) {
        if (instance == null) {
            instance = new RateAndLocalManager(context);
        }
        return instance;
    }

    /** zh when the app's locale is Chinese, otherwise en. */
    public LocalKind getCurLocalKind() {
        // Read on each call rather than cached; a zh_TW locale also gives the language "zh".
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return LocalKind.zh.code.equals(language) ? LocalKind.zh : LocalKind.en;
    }
}

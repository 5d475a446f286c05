package io.bhex.sdk.socket;

/**
 * Receives each update of a subscription (on the main thread) or its error.
 */
public abstract class NetWorkObserver<T> {
    public abstract void onShowUI(T data);

    public abstract void onError(String msg);
}

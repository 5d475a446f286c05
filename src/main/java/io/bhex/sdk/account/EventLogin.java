package io.bhex.sdk.account;

/**
 * Posted on the EventBus when the server says the user is no longer signed in.
 */
public class EventLogin {
}

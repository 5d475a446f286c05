/*
 * Declares an empty public class in the share package, with no members.
 */
package io.bhex.app.share;

public class ShareManager {
}

/*
 * One static GET request for the signed-in user's invite data; HttpUtils parses it into an
 * InviteResponse and passes it to the listener.
 */
package io.bhex.sdk.invite;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.invite.bean.InviteResponse;

/**
 * The signed-in user's invitation.
 */
public class InviteApi {

    /** The user's invite link (shareUrl). */
    public static void getInviteShareInfo(SimpleResponseListener<InviteResponse> listener) {
        HttpUtils.getInstance().request(new GetParams(Urls.INVITE_SHARE_INFO), InviteResponse.class, listener);
    }
}

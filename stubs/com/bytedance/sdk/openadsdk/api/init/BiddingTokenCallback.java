// Stand-in for the Pangle SDK (an ad service, not rebuilt here): told of a collected bidding token.
package com.bytedance.sdk.openadsdk.api.init;

public interface BiddingTokenCallback {
    void onBiddingTokenCollected(String token);
}

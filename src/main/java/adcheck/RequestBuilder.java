/*
 * Turns a load request into the ad check's URL and JSON body. The server address and app id are
 * taken from AppConfig when the builder is made. Only eligible candidates make it into the body.
 */
package adcheck;

import controller.AdCandidate;
import loading.LoadRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import sdk.AppConfig;

/**
 * Builds an ad check: it goes to serverUrl + "ad/" + the slot id, and its body names the app, the
 * slot, its format, the cached ads the slot may show and the time of the load, e.g.
 * {"appId":"A1","slotId":"s","format":1,"candidates":["a","b"],"requestTimeMs":1700000000000}.
 */
public final class RequestBuilder {
    /** The ad server's address, taken from the app's settings (AppConfig.serverUrl). */
    public String serverUrl;
    public final String appId;

    public RequestBuilder(AppConfig config) {
        // The address is copied once, so later changes to the config are not seen; the field is
        // public and non-final and can be reassigned directly.
        this.serverUrl = config.serverUrl;
        this.appId = config.id;
    }

    public final String buildUrl(LoadRequest request) {
        // Plain concatenation, so serverUrl needs its trailing slash: serverUrl "srv/" and slot
        // "s" give "srv/ad/s".
        return serverUrl + "ad/" + request.slot.slotId;
    }

    public final JSONObject buildBody(LoadRequest request) throws JSONException {
        // If no candidate is eligible, an empty array is still sent.
        JSONArray candidates = new JSONArray();
        for (AdCandidate candidate : request.candidates) {
            // Only the ads eligible for the slot are offered: one that is not valid now, not
            // fully cached or without the slot's layout is left out.
            if (candidate.eligible) candidates.put(candidate.cacheEntry.ad.adKey.id());
        }
        // Each put returns the same JSONObject, so the whole body is built in one chain.
        return new JSONObject().put("appId", appId).put("slotId", request.slot.slotId)
                .put("format", request.slot.format).put("candidates", candidates)
                .put("requestTimeMs", request.requestTimeMs);
    }
}

/*
 * Parses an ad-check answer into the chosen ad id and throws AdCheckException when the id is
 * absent, null or empty.
 */
package adcheck;

import errors.AdCheckException;
import media.PlayerError;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the ad server's answer to an ad check. */
public final class ImageCellState {
    /**
     * The id of the ad the server picked, from an answer such as {"adId":"a"}. An answer that is
     * not a JSON object throws JSONException; one that names no ad fails the check.
     */
    public static String parse(String body) throws JSONException, AdCheckException {
        // The constructor parses the whole body at once; a missing "adId" key makes optString
        // return "", so both routes end at the emptiness check below.
        JSONObject answer = new JSONObject(body);
        // optString reads {"adId":null} as "null"; isNull makes it name no ad, as a missing id does.
        String adId = answer.isNull("adId") ? "" : answer.optString("adId");
        if (adId.isEmpty()) {
            throw new AdCheckException(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_MISSING_AD_ID);
        }
        return adId;
    }
}

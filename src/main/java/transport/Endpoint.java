/*
 * Pairs a Client with the target string it sends to. Client.send returns a Result holding either
 * the reply or the error of the send.
 */
package transport;

import result.Result;

/** Where a session sends its payloads: a client and its target. */
public final class Endpoint {
    /** Sends a payload to a target; the result holds the reply, or the error of a failed send. */
    public interface Client {
        Result send(String target, byte[] payload);
    }

    public final Client client;
    public final String target;

    public Endpoint(Client client, String target) {
        this.client = client;
        this.target = target;
    }
}

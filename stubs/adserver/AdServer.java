// Stand-in for the ad network's server, which can't be had here: every request fails as one
// without a network does, so loads that need the server end in their error path.
package adserver;

import java.io.IOException;

public final class AdServer {

    public Object request(String path) throws IOException {
        throw new IOException("no ad server on this host: " + path);
    }
}

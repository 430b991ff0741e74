package datasource;

import java.io.IOException;

/** Reading from an asset failed. */
public class AssetException extends IOException {
}

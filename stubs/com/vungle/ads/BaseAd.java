// Stand-in for the Vungle SDK's base ad (no ad network here): the ad its listeners report on.
package com.vungle.ads;

public class BaseAd {
}

// Stand-in for the Pangle SDK's HTTP callback (not served by any registry): told of a call's
// response, or of the failure that left it without one.
package com.bytedance.sdk.component.IVU.AfE;

import java.io.IOException;

public interface rTB {
    void AfE(IVU_2 call, IOException failure);

    void AfE(IVU_2 call, QN response);
}

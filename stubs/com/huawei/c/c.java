// Stand-in for the account SDK's request handler com.huawei.c.c (outside code not served by any
// registry): q hears the result bundle of a request, b the error.
package com.huawei.c;

import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface c {
    void q(Bundle bundle);

    void b(ErrorStatus errorStatus);
}

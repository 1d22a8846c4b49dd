// Stand-in for the account SDK's login handler com.huawei.c.e (outside code not served by any
// registry): a hears the signed-in accounts and the index of the current one, st a logout, b an
// error.
package com.huawei.c;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface e {
    void a(a[] accounts, int index);

    void st();

    void b(ErrorStatus errorStatus);
}

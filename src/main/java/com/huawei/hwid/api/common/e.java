package com.huawei.hwid.api.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.account.AccountEntry;
import com.huawei.account.LoginListener;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

/**
 * The app's entry to the account SDK: sets the SDK up and gets the signed-in account; the
 * handlers hear the answers on the main thread.
 */
public final class e {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private e() {
    }

    /**
     * Sets the SDK up; the handler hears the sign-in service's version, or error 34 when the
     * device has no sign-in service.
     *
     * @param context context
     * @param bundle options
     * @param handler handler
     */
    public static void a(final Context context, Bundle bundle, final com.huawei.c.c handler) {
        LogManager.init(context);
        final Bundle result = new Bundle();
        final boolean present = o.b(context);
        if (present) {
            String packageName = CloudServiceClient.getServiceIntent(context).getComponent()
                    .getPackageName();
            try {
                result.putString("versionName", context.getPackageManager()
                        .getPackageInfo(packageName, 0).versionName);
            } catch (PackageManager.NameNotFoundException ex) {
                result.putString("versionName", null);
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (present) {
                    handler.q(result);
                } else {
                    handler.b(new ErrorStatus(34, "huawei account apk not exists"));
                }
            }
        });
    }

    /**
     * Gets the signed-in account of the app from the sign-in service; the handler hears the
     * accounts and the index of the current one, or the error.
     *
     * @param context context
     * @param packageName the app's package
     * @param bundle login options
     * @param handler handler
     */
    public static void a(Context context, String packageName, Bundle bundle,
            final com.huawei.c.e handler) {
        CloudAccountImpl.login(context, packageName, bundle, new LoginListener() {
            @Override
            public void onLogin(AccountEntry[] accounts, final int index) {
                final com.huawei.c.a[] result =
                        new com.huawei.c.a[accounts == null ? 0 : accounts.length];
                for (int i = 0; i < result.length; i++) {
                    result[i] = new com.huawei.c.a(accounts[i].getAccountInfo());
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.a(result, index);
                    }
                });
            }

            @Override
            public void onError(final ErrorStatus errorStatus) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.b(errorStatus);
                    }
                });
            }
        });
    }
}

package com.huawei.hwid.api.common;

import android.content.Context;
import android.os.Bundle;

import com.huawei.account.ICloudAccount;
import com.huawei.account.LoginListener;
import com.huawei.hwid.accounts.SdkAccountCleaner;
import com.huawei.hwid.accounts.storage.AccountStorage;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks the sign-in service for the signed-in account of the app; the answer comes through
 * LoginCallback, and the task's timeout ends it with an error when none comes.
 */
final class LoginTask extends AidlTask {
    /** Error of a login the sign-in service did not answer in time. */
    static final int ERROR_TIMEOUT = 38;

    /** Set when the timeout ended the task, so a late answer is dropped. */
    final AtomicBoolean cancelled = new AtomicBoolean(false);

    private final String packageName;

    private final Bundle options;

    private final LoginListener listener;

    LoginTask(Context context, String packageName, Bundle options, LoginListener listener) {
        super(context);
        this.packageName = packageName;
        this.options = options == null ? new Bundle() : options;
        this.listener = listener;
    }

    @Override
    void startTask() {
        final AidlServiceManager manager = AidlServiceManager.getInstance(context);
        manager.connect(new Runnable() {
            @Override
            public void run() {
                ICloudAccount service = manager.getService();
                if (service == null) {
                    cancelTimeout();
                    listener.onError(new ErrorStatus(34, "huawei account apk not exists"));
                    return;
                }
                service.login(packageName, options, new LoginCallback(LoginTask.this, listener));
            }
        });
    }

    @Override
    void onResult(ErrorStatus status) {
        // Called with null when the timeout ended the task.
        cancelled.set(true);
        listener.onError(status != null ? status : new ErrorStatus(ERROR_TIMEOUT, "login timeout"));
    }

    /** Stops the timeout: the answer came. */
    void cancelTimeout() {
        if (!finished.get()) {
            finishTask();
        }
    }

    /**
     * Keeps the signed-in account in the SDK's storage.
     *
     * @param account the account
     */
    void onAccountLoaded(HwAccount account) {
        ArrayList<HwAccount> accounts = new ArrayList<HwAccount>();
        accounts.add(account);
        try {
            AccountStorage.saveAccounts(context, SdkAccountCleaner.ACCOUNTS_FILE, accounts, false);
        } catch (IOException e) {
            LogManager.error("LoginTask", "save account failed");
        }
    }
}

package com.example.android.notepad.account;

/**
 * onAccountCheck runs on AccountHelper's handler after a login status query. onAccountChanged runs
 * after a coalesced change notification.
 */
public interface AccountStateListener {
    /**
     * account change notify
     */
    void onAccountChanged();

    /**
     * account check
     */
    void onAccountCheck();
}

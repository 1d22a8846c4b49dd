/*
 * After a fresh login-state query, this schedules message 20001 to fetch the head picture when a
 * URL is known. It replaces any pending fetch, so repeated checks within 300 ms fetch once.
 */
package com.example.android.notepad.account;

final class HeadPicListener implements AccountStateListener {
    final AccountHelper owner;

    HeadPicListener(AccountHelper accountHelper) {
        owner = accountHelper;
    }

    @Override
    public final void onAccountChanged() {
        // do nothing
    }

    @Override
    public final void onAccountCheck() {
        if (owner.headPicUrl != null) {
            owner.mHandler.removeMessages(20001);
            owner.mHandler.sendEmptyMessageDelayed(20001, 300L);
        }
    }
}

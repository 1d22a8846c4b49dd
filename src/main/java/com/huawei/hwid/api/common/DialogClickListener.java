/*
 * Routes dialog choices to the holder: choice 0 accepts the holder's account, choice 1 cancels,
 * choice 2 takes the neutral path, and any other value does nothing.
 */
package com.huawei.hwid.api.common;

import android.content.DialogInterface;
import android.os.Bundle;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final DialogHolder holder;
	final Bundle bundle;
	
	DialogClickListener(DialogHolder holder, Bundle bundle) {
		super();
		this.holder = holder;
		this.bundle = bundle;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// When the account matches the holder's info, it is accepted alone; otherwise the
			// captured bundle is passed along with it.
			if (CloudAccountImpl.matches(holder.account, holder.info)) {
				holder.accept(holder.account);
			} else {
				holder.accept(holder.account, bundle);
			}
			
			break;
		case 1:
			holder.cancel();
			break;
		case 2:
			holder.neutral();
			break;
		default:
			break;
		}
	}
}

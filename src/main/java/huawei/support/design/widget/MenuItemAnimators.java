/*
 * Holds four animator sets inflated for one menu item: an open and a close set for the item
 * button, and an open and a close set for its label. The menu creates one instance for each item
 * button, then sets each set's target and start delay and adds it to its own expand or collapse
 * set.
 */
package huawei.support.design.widget;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;

import huawei.support.design.widget.res.Anim;

final class MenuItemAnimators
{
	final HwFloatingActionsMenu menu;

	//子view外展动画
	AnimatorSet itemOpenAnim;

	//标签外展动画
	AnimatorSet labelOpenAnim;

	//子view收缩动画
	AnimatorSet itemCloseAnim;

	//标签收缩动画
	AnimatorSet labelCloseAnim;

	public MenuItemAnimators(HwFloatingActionsMenu _menu, Context context)
	{
		menu = _menu;
		init(context);
	}

	private void init(Context context)
	{
		itemOpenAnim = (AnimatorSet)AnimatorInflater.loadAnimator(context, Anim.fab_item_open_anim);
		labelOpenAnim = (AnimatorSet)AnimatorInflater.loadAnimator(context, Anim.fab_item_label_open_anim);
		itemCloseAnim = (AnimatorSet)AnimatorInflater.loadAnimator(context, Anim.fab_item_close_anim);
		labelCloseAnim = (AnimatorSet)AnimatorInflater.loadAnimator(context, Anim.fab_item_label_close_anim);
	}
}

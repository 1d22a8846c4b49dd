/*
 * Collapse animation listener for a menu. When the collapse set ends, it hides every child except
 * the add button, including the item buttons, the background view and each label tagged on a
 * child, and then clears the menu's expanded flag. It visits children up to the menu's childCount,
 * so that count must include every child. The other callbacks do nothing.
 */
package huawei.support.design.widget;

import android.animation.Animator;
import android.view.View;

import huawei.support.design.widget.res.Ids;

final class CollapseAnimationListener
		implements android.animation.Animator.AnimatorListener
{
	final HwFloatingActionsMenu menu;

	CollapseAnimationListener(HwFloatingActionsMenu hwfloatingactionsmenu)
	{
		menu = hwfloatingactionsmenu;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		for (int i = 0; i < menu.childCount; i++)
		{
			View child = menu.getChildAt(i);
			if (child == menu.addButton)
			{
				continue;
			}
			//隐藏字符标签、按钮
			child.setVisibility(View.GONE);
			final View label = (View)child.getTag(Ids.fab_emui_label);
			if (label != null)
			{
				label.setVisibility(View.GONE);
			}
		}

		// The flag is cleared only here, at the end, so while the collapse runs toggle still sees
		// the menu as expanded.
		menu.expanded = false;
	}

	@Override
	public final void onAnimationStart(Animator animation)
	{
		// do nothing
	}

	@Override
	public final void onAnimationCancel(Animator animation)
	{
		// do nothing
	}

	@Override
	public final void onAnimationRepeat(Animator animation)
	{
		// do nothing
	}
}

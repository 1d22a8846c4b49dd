/*
 * Expand animation listener for a menu. When the expand set starts, it sets the expanded flag,
 * makes every child except the add button visible along with each child's tagged label, and then
 * requests a new layout. It relies on the menu's childCount to reach every child. The other
 * callbacks do nothing.
 */
package huawei.support.design.widget;

import android.animation.Animator;
import android.view.View;

import huawei.support.design.widget.res.Ids;

final class ExpandAnimationListener
		implements android.animation.Animator.AnimatorListener
{
	final HwFloatingActionsMenu menu;

	ExpandAnimationListener(HwFloatingActionsMenu hwfloatingactionsmenu)
	{
		menu = hwfloatingactionsmenu;
	}

	@Override
	public final void onAnimationStart(Animator animation)
	{
		// The flag is set before requestLayout, so the next onMeasure already returns the full
		// display size. Items are still at zero scale and labels at zero alpha, so making them
		// visible here does not flash them on screen.
		menu.expanded = true;
		for (int i = 0; i < menu.childCount; i++)
		{
			final View child = menu.getChildAt(i);
			if (child == menu.addButton)
			{
				continue;
			}

			//设置字符标签显示
			child.setVisibility(View.VISIBLE);
			final View label = (View)child.getTag(Ids.fab_emui_label);
			if (label != null)
			{
				label.setVisibility(View.VISIBLE);
			}
		}
		menu.requestLayout();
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

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		// do nothing
	}
}

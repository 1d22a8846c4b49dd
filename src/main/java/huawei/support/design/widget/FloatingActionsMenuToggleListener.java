/*
 * Click listener on the menu's add button that passes every click to the menu's toggle, which
 * starts either the expand or the collapse set.
 */
package huawei.support.design.widget;

import android.view.View;

final class FloatingActionsMenuToggleListener
		implements View.OnClickListener
{
	final HwFloatingActionsMenu menu;

	FloatingActionsMenuToggleListener(HwFloatingActionsMenu hwfloatingactionsmenu)
	{
		menu = hwfloatingactionsmenu;
	}

	@Override
	public final void onClick(final View v)
	{
		menu.toggle();
	}
}

/*
 * Floating action button that also holds a title, read from the fab_title attribute. When the menu
 * builds the label for this button, it takes the text from this title and stores the label in the
 * button's tag under Ids.fab_emui_label. setTitle updates the stored title, and also the label's
 * text once a label is attached.
 */
package huawei.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import huawei.support.design.widget.res.Attr;
import huawei.support.design.widget.res.Ids;
import huawei.support.design.widget.res.Styleable;
import huawei.widget.HwTextView;

public class HwFloatingActionButton
		extends FloatingActionButton
{
	private String title;

	public HwFloatingActionButton(final Context context)
	{
		this(context, null);
	}

	public HwFloatingActionButton(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, Attr.hwFloatingActionButtonStyle);
	}

	public HwFloatingActionButton(final Context context, final AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray a;
		// The default style and default resource arguments are 0, so only attributes set directly
		// on the view supply the title; defStyle goes only to the superclass.
		a = context.obtainStyledAttributes(attrs, Styleable.HwFloatingActionButton, 0, 0);
		title = a.getString(Styleable.HwFloatingActionButton_fab_title);
		a.recycle();
	}

	public void setTitle(final String _title)
	{
		title = _title;
		final HwTextView labelView = getLabelView();
		if (labelView != null)
		{
			labelView.setText(title);
		}
	}

	private HwTextView getLabelView()
	{
		// Returns null until the owning menu attaches a label in onFinishInflate.
		return (HwTextView)getTag(Ids.fab_emui_label);
	}

	/**
	 * 获取展开后按钮旁显示的标题
	 */
	public String getTitle()
	{
		return title;
	}
}

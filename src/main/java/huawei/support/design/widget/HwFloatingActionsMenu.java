/*
 * Custom ViewGroup that shows an add button and, when expanded, a column of item buttons with text
 * labels over a full-size background view. The constructor reads the styled attributes and creates
 * the add button and the background. onFinishInflate then creates any missing labels and builds
 * one expand set and one collapse set of animations. toggle starts one of these sets, and the
 * animation listeners switch child visibility and the shared expanded flag. onMeasure reads that
 * flag to choose between a compact size and the full display.
 */
package huawei.support.design.widget;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import huawei.support.design.widget.res.Anim;
import huawei.support.design.widget.res.Dimen;
import huawei.support.design.widget.res.Drawable2;
import huawei.support.design.widget.res.Ids;
import huawei.support.design.widget.res.Styleable;
import huawei.widget.HwTextView;

public class HwFloatingActionsMenu
		extends ViewGroup
{
	/**
	 * Bound for every child loop here and in the listeners. onFinishInflate resets it to
	 * getChildCount and then adds one for each label it creates.
	 */
	int childCount;

	HwFloatingActionButton addButton;

	/**
	 * True from the start of the expand animation until the end of the collapse animation.
	 */
	boolean expanded = false;

	private int labelStyle;

	/**
	 * A value of 0 puts the column at the right edge with labels to its left; any other value
	 * centers the column horizontally.
	 */
	private int expandDirection;

	private int buttonMarginRight;

	private int buttonMarginBottom;

	private ColorStateList backgroundTint;

	private int rippleColor;

	private int icon;

	private float elevation;

	private float pressedTranslationZ;

	private Context mContext;

	private int marginLarge;

	private int marginExtraLarge;

	private int maxChildWidth;

	/**
	 * Gap between the button column and the labels. onMeasure sets it from the last item button it
	 * measures, and onLayout reuses it.
	 */
	private int columnOffset;

	private View backgroundView;

	/**
	 * Upper bound in ms for item open delays; prepareItemAnimations raises it from -50 by 50 for
	 * each item, stopping at 100.
	 */
	private int staggerOffset = -50;

	AnimatorSet expandAnimSet = new AnimatorSet();

	AnimatorSet collapseAnimSet = new AnimatorSet();

	private MenuItemAnimators itemAnimators;

	private FloatingActionsMenuUpdateListener updateListener;

	public HwFloatingActionsMenu(final Context context)
	{
		this(context, null);
	}

	public HwFloatingActionsMenu(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		mContext = context;

		marginLarge = getResources().getDimensionPixelSize(Dimen.margin_l);
		marginExtraLarge = getResources().getDimensionPixelSize(Dimen.margin_xl);

		TypedArray a;
		a = context.obtainStyledAttributes(attrs, Styleable.HwFloatingActionsMenu, 0, 0);
		labelStyle = a.getResourceId(Styleable.HwFloatingActionsMenu_fab_labelStyle, 0);
		expandDirection = a.getInt(Styleable.HwFloatingActionsMenu_expandPosition, 0);
		backgroundTint = a.getColorStateList(Styleable.HwFloatingActionsMenu_backgroundTint);
		rippleColor = a.getColor(Styleable.HwFloatingActionsMenu_rippleColor, 0);
		elevation = a.getDimension(Styleable.HwFloatingActionsMenu_elevation, 0f);
		icon = a.getResourceId(Styleable.HwFloatingActionsMenu_icon, 0);
		pressedTranslationZ = a.getDimension(Styleable.HwFloatingActionsMenu_pressedTranslationZ, 0f);

		buttonMarginRight = buttonMarginBottom = marginLarge;
		// Must come after the attribute reads, because the add button takes its icon, tint,
		// ripple, elevation and translation from those fields.
		createAddButton(context);
		setDrawableBackground(context);
	}

	public HwFloatingActionsMenu(final Context context, final AttributeSet attrs, final int flags)
	{
		this(context, attrs);

	}

	public void setOnFloatingActionsMenuUpdateListener(final FloatingActionsMenuUpdateListener _updateListenerParam)
	{
		updateListener = _updateListenerParam;
	}

	private void createAddButton(final Context context)
	{
		addButton = new HwFloatingActionButton(context);
		addButton.setImageResource(icon);
		addButton.setBackgroundTintList(backgroundTint);
		addButton.setRippleColor(rippleColor);
		addButton.setCompatElevation(elevation);
		addButton.setTranslationZ(pressedTranslationZ);
		addButton.setId(Ids.fab_emui_expand_menu_button);
		addButton.setSize(FloatingActionButton.SIZE_NORMAL);
		addButton.setOnClickListener(new FloatingActionsMenuToggleListener(this));
		addView(addButton, super.generateDefaultLayoutParams());
		// Counts the add button before inflation; onFinishInflate later replaces this count with
		// the real child count, which includes the background view.
		++childCount;
	}

	private void setDrawableBackground(final Context context)
	{
		backgroundView = new View(context);
		// Fills the whole menu, so it covers the full display while the menu is expanded.
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(backgroundView, p);
		Drawable drawable = getResources().getDrawable(Drawable2.emui_fab_background);
		backgroundView.setBackground(drawable);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		int maxLabelWidth = 0;
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int displayWidth = getResources().getDisplayMetrics().widthPixels;

		int displayHeightPixels = getResources().getDisplayMetrics().heightPixels;
		// 按钮最大宽度、总高度
		maxChildWidth = 0;
		int h = 0;

		// 找出最大按钮宽度和整体高度
		// 遍历所有按钮
		for (int i = 0; i < childCount; i++)
		{
			final View child = getChildAt(i);
			// Only buttons add to the width and height; labels and the background are measured but
			// sized separately.
			if (child.getVisibility() == View.GONE || child == backgroundView || child instanceof HwTextView)
			{
				continue;
			}

			// 比较出最大的按钮
			final int tmp = buttonMarginRight + child.getMeasuredWidth() + child.getPaddingLeft();
			maxChildWidth = maxChildWidth > tmp ? maxChildWidth : tmp;

			h += child.getMeasuredHeight();

		}

		// 找出最大的标题宽度
		for (int i = 0; i < childCount; i++)
		{
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE || child == backgroundView || child instanceof HwTextView)
			{
				continue;
			}

			// 计算一下需要偏移的宽度
			if (child != addButton)
			{
				// Subtracts half of the width difference from the widest entry from marginLarge,
				// e.g. 16 - (72 - 56) / 2 = 8. Only the value from the last item visited is kept.
				columnOffset = marginLarge - (maxChildWidth - child.getMeasuredWidth()) / 2;
			}

			final HwTextView label = (HwTextView)child.getTag(Ids.fab_emui_label);
			if (label != null)
			{
				if (expandDirection == 0)
				{
					//向左展开
					if ((displayWidth - maxChildWidth - columnOffset) < label.getMeasuredWidth())
					{
						//标签过宽，限制最大宽度
						maxLabelWidth = maxLabelWidth > (displayWidth - maxChildWidth - columnOffset) ? maxLabelWidth : displayWidth - maxChildWidth - columnOffset;
						// Leftward layout: a label may use the display width left after the column
						// and the offset, e.g. 1080 - 72 - 8 = 1000 px. A wider label is capped at
						// the running maximum less marginLarge.
						label.setMaxWidth(maxLabelWidth - marginLarge);
					}
					else
					{
						maxLabelWidth = maxLabelWidth > label.getMeasuredWidth() ? maxLabelWidth : label.getMeasuredWidth();
					}

				}
				else
				{
					//向两边展开
					if (((displayWidth - maxChildWidth) / 2 - columnOffset) < label.getMeasuredWidth())
					{
						//标签过宽，限制最大宽度
						maxLabelWidth = maxLabelWidth > ((displayWidth - maxChildWidth) / 2 - columnOffset) ? maxLabelWidth : (displayWidth - maxChildWidth) / 2 - columnOffset;
						// Centered layout checks only half the width beside the buttons, e.g.
						// (1080 - 72) / 2 - 8 = 496 px, and caps a wider label in the same way.
						label.setMaxWidth(maxLabelWidth - marginLarge);
					}
					else
					{
						maxLabelWidth = maxLabelWidth > label.getMeasuredWidth() ? maxLabelWidth : label.getMeasuredWidth();
					}
				}
			}

		}
		// The offset and label width are added only if some label was seen, e.g. 72 + 8 + 200 =
		// 280.
		final int width = maxChildWidth + (maxLabelWidth > 0 ? columnOffset + maxLabelWidth : 0);
		// After a collapse only the add button is still visible, so the height shrinks to that
		// button plus the bottom margin and its top padding.
		final int height = h + buttonMarginBottom + addButton.getPaddingTop();
		// While expanded, the menu takes the whole display, so the background covers it.
		if (expanded)
		{
			setMeasuredDimension(displayWidth, displayHeightPixels);
		}
		else
		{
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * Consumes every touch that reaches the menu itself, so touches on the background do not pass
	 * to views behind it.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		//屏蔽事件向下传递
		return true;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		backgroundView.layout(0, 0, r - l, b - t);

		// For example, a menu 1920 px high with a 56 px add button gives 1864; the bottom margin
		// of 16 then lifts the button to span 1848 to 1904.
		final int addButtonY = b - t - addButton.getMeasuredHeight();
		int buttonsHorizontalCenter;

		if (expandDirection == 0)
		{
			buttonsHorizontalCenter = r - l - addButton.getMeasuredWidth() / 2 - buttonMarginRight;
		}
		else
		{
			buttonsHorizontalCenter = (r - l) / 2;
		}

		addButton.layout(buttonsHorizontalCenter - addButton.getMeasuredWidth() / 2,
				addButtonY - buttonMarginBottom,
				buttonsHorizontalCenter - addButton.getMeasuredWidth() / 2 + addButton.getMeasuredWidth(),
				addButtonY - buttonMarginBottom + addButton.getMeasuredHeight());

		// This is the right edge of every label: left of the column center by half the widest
		// entry plus the offset.
		final int labelsHorizontalCenter = buttonsHorizontalCenter - (maxChildWidth / 2 + columnOffset);
		// The first item's bottom sits marginExtraLarge above the top of the raised add button.
		int nextY = addButtonY - marginExtraLarge - buttonMarginBottom;

		// Walks the children in reverse and stacks each item above the previous one, so the last
		// item child sits lowest.
		for (int i = childCount - 1; i >= 0; i--)
		{
			final View child = getChildAt(i);
			if (child == addButton || child.getVisibility() == View.GONE || child == backgroundView || child instanceof HwTextView)
			{
				continue;
			}

			int childX = buttonsHorizontalCenter - child.getMeasuredWidth() / 2;
			int childY = nextY - child.getMeasuredHeight();
			child.layout(childX, childY, childX + child.getMeasuredWidth(), childY + child.getMeasuredHeight());

			final HwTextView label = (HwTextView)child.getTag(Ids.fab_emui_label);
			if (label != null)
			{
				// Labels are right-aligned to labelsHorizontalCenter. Their left edge is clamped
				// at 0, so a label wider than the space is squeezed rather than shifted.
				int labelX = labelsHorizontalCenter - label.getMeasuredWidth();
				labelX = labelX > 0 ? labelX : 0;
				int labelY = childY + (child.getMeasuredHeight() - label.getMeasuredHeight()) / 2;
				label.layout(labelX, labelY, labelsHorizontalCenter, labelY + label.getMeasuredHeight());
			}

			nextY = childY - marginExtraLarge;
		}
	}

	/**
	 * Takes effect at the next measure and layout pass; this setter requests no layout.
	 */
	public void setmButtonMarginBottom(final int _buttonMarginBottom)
	{
		this.buttonMarginBottom = _buttonMarginBottom;
	}

	public void setmButtonMarginRight(final int _buttonMarginRight)
	{
		this.buttonMarginRight = _buttonMarginRight;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Moves the add button to the last index, so it draws above the background and the items.
		bringChildToFront(addButton);
		// Recounts the children, because the inflated children were added without updating
		// childCount.
		childCount = this.getChildCount();

		// Without a label style no labels are created, and items show only their buttons.
		if (labelStyle != 0)
		{ // 是否定义了标题样式
			final ContextThemeWrapper context = new ContextThemeWrapper(getContext(), labelStyle);

			// Labels added inside this loop raise childCount, so the loop also reaches them and
			// skips them as HwTextView.
			for (int i = 0; i < childCount; i++)
			{
				final View child = this.getChildAt(i);
				if (child == backgroundView || child instanceof HwTextView)
				{
					continue;
				}

				// Every child other than the background and the labels must be an
				// HwFloatingActionButton, or this cast throws.
				final HwFloatingActionButton button = (HwFloatingActionButton)child;
				final String title = button.getTitle();

				// 为尚未绑定标签的子按钮创建标签
				if (button != addButton && button.getTag(Ids.fab_emui_label) == null)
				{
					// Only buttons without a tagged label, other than the add button, get one. The
					// label is tagged on its button, where measure, layout and the listeners look
					// it up.
					HwTextView label = new HwTextView(context);
					if (title != null)
					{
						label.setText(title);
					}
					label.setTextAppearance(getContext(), labelStyle);
					this.addView(label);
					++childCount;
					button.setTag(Ids.fab_emui_label, label);
				}
			}
		}

		// 给主按钮加动效
		AnimatorSet openAnim = (AnimatorSet)AnimatorInflater.loadAnimator(mContext, Anim.fab_open_anim);
		AnimatorSet closeAnim = (AnimatorSet)AnimatorInflater.loadAnimator(mContext, Anim.fab_close_anim);
		openAnim.setTarget(addButton);
		closeAnim.setTarget(addButton);
		// Each set plays all its parts together: the add button, the background mask, and every
		// item and label, each item shifted by its own start delay.
		expandAnimSet.play(openAnim);
		collapseAnimSet.play(closeAnim);

		//背景框动画
		AnimatorSet openMaskAnim = (AnimatorSet)AnimatorInflater.loadAnimator(mContext, Anim.fab_item_label_open_anim);
		final AnimatorSet closeMaskAnim = (AnimatorSet)AnimatorInflater.loadAnimator(mContext, Anim.fab_item_label_close_anim);
		backgroundView.setAlpha(0);
		openMaskAnim.setTarget(backgroundView);
		closeMaskAnim.setTarget(backgroundView);
		expandAnimSet.play(openMaskAnim);
		collapseAnimSet.play(closeMaskAnim);

		prepareItemAnimations();

		//展开、收起时切换子view的可见性
		expandAnimSet.addListener(new ExpandAnimationListener(this));
		collapseAnimSet.addListener(new CollapseAnimationListener(this));
	}

	private void prepareItemAnimations()
	{
		View collapsedView;

		//从倒数第一个到其上两个子按钮中间， 间隔50ms、最长100ms
		for (int i = childCount - 1; i >= 0; i--)
		{
			collapsedView = getChildAt(i);
			if (collapsedView == addButton || !(collapsedView instanceof HwFloatingActionButton))
			{
				continue;
			}

			// The final value is 50 times one less than the item count, capped at 100: one item
			// gives 0 and two give 50.
			staggerOffset += 50;
			if (staggerOffset >= 100)
			{
				break;
			}
		}

		//逆序给子view加动画效果
		int childStartDelay = 0;
		// Open delays run 0, 50, 100 ms from the last item upward, capped at staggerOffset, and
		// close delays are 100 minus that. For example, three items open at 0, 50, 100 and close
		// at 100, 50, 0.
		for (int i = childCount - 1; i >= 0; i--)
		{
			collapsedView = getChildAt(i);
			if (collapsedView == addButton || !(collapsedView instanceof HwFloatingActionButton))
			{
				continue;
			}

			// Each item gets its own animator sets, because setting a target would otherwise
			// retarget a set shared by other items.
			itemAnimators = new MenuItemAnimators(this, mContext);
			itemAnimators.itemOpenAnim.setTarget(collapsedView);
			itemAnimators.itemCloseAnim.setTarget(collapsedView);
			expandAnimSet.play(itemAnimators.itemOpenAnim);
			collapseAnimSet.play(itemAnimators.itemCloseAnim);
			// Items start at zero scale and labels at zero alpha, so they stay hidden until the
			// open animations run.
			collapsedView.setScaleX(0);
			collapsedView.setScaleY(0);

			final View label = (View)collapsedView.getTag(Ids.fab_emui_label);
			if (label != null)
			{
				label.setAlpha(0);
				itemAnimators.labelOpenAnim.setTarget(label);
				itemAnimators.labelCloseAnim.setTarget(label);
				expandAnimSet.play(itemAnimators.labelOpenAnim);
				collapseAnimSet.play(itemAnimators.labelCloseAnim);
			}

			//设置操作延迟时间（逆序， 间隔最大100ms）
			if (childStartDelay > staggerOffset)
			{
				childStartDelay = staggerOffset;
			}
			itemAnimators.labelOpenAnim.setStartDelay(childStartDelay);

			itemAnimators.itemOpenAnim.setStartDelay(childStartDelay);

			itemAnimators.labelCloseAnim.setStartDelay(100 - childStartDelay);

			itemAnimators.itemCloseAnim.setStartDelay(100 - childStartDelay);

			childStartDelay += 50;
		}
	}

	/**
	 * 展开或收起
	 */
	public final void toggle()
	{
		// Collapse starts only while the expand set is idle, and expand only while the collapse
		// set is idle.
		if (expanded)
		{
			if (expanded && !expandAnimSet.isRunning())
			{
				collapseAnimSet.start();
			}
		}
		else
		{
			if (!expanded && !collapseAnimSet.isRunning())
			{
				expandAnimSet.start();
			}
		}
	}

}

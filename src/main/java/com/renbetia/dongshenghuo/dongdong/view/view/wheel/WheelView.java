/*
 * Implements a vertical picker on a ScrollView. Each item becomes a single-line TextView in one
 * LinearLayout, and offset empty rows are added at both ends so the first and last items can reach
 * the middle row; the view is sized to show 2·offset+1 rows. On finger release, scrollerTask polls
 * the scroll position every 30 ms until it stops, then snaps to the nearest row and reports the
 * selection, while onScrollChanged recolors the row nearest the middle during scrolling. Selection
 * is kept as an index into the padded list and exposed minus offset. setOffset has to come before
 * setItems, and setItems before any scrolling, because the row height is only known once the first
 * row is built.
 */
package com.renbetia.dongshenghuo.dongdong.view.view.wheel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbetia.dongshenghuo.dongdong.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WheelView<T> extends ScrollView {
	public static final String TAG = "WheelView";

	/**
	 * Number of blank rows above and below the middle row; read when items are padded and when the
	 * visible row count and divider positions are computed.
	 */
	private int offset;
	private int displayItemCount;
	/**
	 * Index into the padded items list, so the first real item is at index offset.
	 */
	private int selectedIndex = 0;

	private Context context;
	/**
	 * Scroll position from the previous poll; an unchanged value means scrolling has stopped.
	 */
	private int currentY;
	private int dividerColor;
	private int dividerHeight;
	private int dividerPadding;
	private int itemPadding;
	private List<T> items;
	private OnSelectedListener<T> onSelectedListener;
	private int[] selectedAreaBorder;
	private int textColor;
	private int textColorSelected;
	private int textSize;
	int viewWidth;
	private LinearLayout views;
	/**
	 * Height of one row, measured from the first row built; it is 0 until setItems runs, and the
	 * scroll math divides by it.
	 */
	private int itemHeight = 0;

	/**
	 * 滚动停止后对齐到最近的条目
	 */
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int scrollY = getScrollY();
			// Equal positions 30 ms apart mean the scroll has stopped.
			if (currentY == scrollY) {
				// Example: itemHeight 40, offset 2, stop at 130 gives remainder 10 and divided 3,
				// so it snaps to 120 and selects padded index 5 (caller index 3); a stop at 150
				// has remainder 30 > 20, so it snaps to 160 and selects index 6.
				final int remainder = currentY % itemHeight;
				final int divided = currentY / itemHeight;
				if (remainder == 0) {
					selectedIndex = divided + offset;
					onSelectedCallBack();
				} else if (remainder > itemHeight / 2) {
					post(new Runnable() {
						@Override
						public void run() {
							smoothScrollTo(0, currentY - remainder + itemHeight);
							selectedIndex = divided + offset + 1;
							onSelectedCallBack();
						}
					});
				} else {
					post(new Runnable() {
						@Override
						public void run() {
							smoothScrollTo(0, currentY - remainder);
							selectedIndex = divided + offset;
							onSelectedCallBack();
						}
					});
				}
			} else {
				// Still moving: remember this position and check again in 30 ms.
				currentY = getScrollY();
				postDelayed(scrollerTask, 30L);
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> list) {
		// Keeps its own list and clears it on each call, so later changes to the caller's list are
		// not seen; a null list leaves only padding.
		if (items == null) {
			items = new ArrayList<>();
		}
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// 首尾各填充 offset 个空白条目
		for (int i = 0; i < offset; i++) {
			items.add(0, null);
			items.add(null);
		}
		initData();
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		// Takes effect on the next setItems call, which pads and sizes the view with it.
		this.offset = offset;
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		setVerticalScrollBarEnabled(false);
		// ScrollView holds this single vertical container, and rows are added to it rather than to
		// the view itself.
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
		// Each attribute falls back to an app resource default when it is absent from XML.
		offset = ta.getInt(R.styleable.WheelView_wv_offset, getResources().getInteger(R.integer.wheel_view_default_offset));
		textSize = ta.getDimensionPixelSize(R.styleable.WheelView_wv_textSize,
				getResources().getDimensionPixelSize(R.dimen.wheel_view_default_text_size));
		textColor = ta.getColor(R.styleable.WheelView_wv_textColor, getResources().getColor(R.color.wheel_view_default_text_color));
		textColorSelected = ta.getColor(R.styleable.WheelView_wv_textColorSelected,
				getResources().getColor(R.color.wheel_view_default_text_color_selected));
		itemPadding = ta.getDimensionPixelSize(R.styleable.WheelView_wv_itemPadding,
				getResources().getDimensionPixelSize(R.dimen.wheel_view_default_item_padding));
		dividerColor = ta.getColor(R.styleable.WheelView_wv_dividerColor, getResources().getColor(R.color.wheel_view_default_divider_color));
		dividerHeight = ta.getDimensionPixelSize(R.styleable.WheelView_wv_dividerHeight,
				getResources().getDimensionPixelSize(R.dimen.wheel_view_default_divider_height));
		dividerPadding = ta.getDimensionPixelSize(R.styleable.WheelView_wv_dividerPadding,
				getResources().getDimensionPixelSize(R.dimen.wheel_view_default_divider_padding));
		ta.recycle();
	}

	/**
	 * 对齐到最近的条目
	 */
	public void scrollToMiddle() {
		// Runs on the UI thread after the current event, and the task reposts itself until
		// scrolling stops.
		post(scrollerTask);
	}

	/**
	 * 填充{@link WheelView}
	 */
	private void initData() {
		// Example: offset 2 gives 5 visible rows.
		displayItemCount = offset * 2 + 1;
		if (views.getChildCount() > 0) {
			views.removeAllViews();
		}
		for (T item : items) {
			views.addView(createView(item));
		}
		// Scroll position 0 puts padded index offset, the first real item, in the middle row, so
		// that row starts highlighted.
		refreshItemView(0);
	}

	/**
	 * 生成条目对应的[TextView]
	 */
	private TextView createView(T item) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Padding rows carry null and show empty text, so showItemText only sees real items.
		tv.setText(item != null ? showItemText(item) : "");
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, itemPadding, 0, itemPadding);
		// Only the first row is measured, since every row shares text size, padding and
		// single-line layout; the container and this view are then given exactly displayItemCount
		// rows of height, e.g. 5 × 40 = 200 px.
		if (itemHeight == 0) {
			itemHeight = getViewMeasuredHeight(tv);
			views.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = itemHeight * displayItemCount;
			this.setLayoutParams(lp);
		}
		return tv;
	}

	// 选中文字
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Recolors on every scroll step so the highlight follows the finger before snapping.
		refreshItemView(y);
	}

	/**
	 * 选中文字区域
	 */
	private void refreshItemView(int y) {
		// Rounds to the nearest row the same way scrollerTask does: with itemHeight 40 and offset
		// 2, y 130 highlights child 5, y 150 highlights child 6, and an exact half (y 140) rounds
		// down to child 5.
		int position = y / itemHeight + offset;
		int remainder = y % itemHeight;
		int divided = y / itemHeight;

		if (remainder == 0) {
			position = divided + offset;
		} else {
			if (remainder > itemHeight / 2) {
				position = divided + offset + 1;
			}
		}

		int childSize = views.getChildCount();
		for (int i = 0; i < childSize; i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			if (null == itemView) {
				return;
			}
			if (position == i) {
				itemView.setTextColor(textColorSelected);
			} else {
				itemView.setTextColor(textColor);
			}
		}
	}

	private int[] obtainSelectedAreaBorder() {
		if (selectedAreaBorder == null) {
			selectedAreaBorder = new int[2];
			// With offset 2 and itemHeight 40, the middle row spans y 80 to 120; the values are
			// computed on first draw and kept after that.
			selectedAreaBorder[0] = itemHeight * offset;
			selectedAreaBorder[1] = itemHeight * (offset + 1);
		}
		return selectedAreaBorder;
	}

	// 背景为选中区域上下两条分割线
	@Override
	public void setBackground(Drawable background) {
		// The argument is ignored, and the background always becomes two divider lines around the
		// middle row. Before a size is known, the display width is used, which needs the context
		// to be an Activity.
		if (viewWidth == 0) {
			viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		}
		final Paint paint = new Paint();
		paint.setColor(dividerColor);
		paint.setStrokeWidth(dividerHeight);
		super.setBackground(new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				canvas.drawLine(dividerPadding, obtainSelectedAreaBorder()[0],
						viewWidth - dividerPadding, obtainSelectedAreaBorder()[0], paint);
				canvas.drawLine(dividerPadding, obtainSelectedAreaBorder()[1],
						viewWidth - dividerPadding, obtainSelectedAreaBorder()[1], paint);
			}

			@Override
			public int getOpacity() {
				return 0;
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reinstalls the divider background so its lines span the new width.
		viewWidth = w;
		setBackground(null);
	}

	private void onSelectedCallBack() {
		// Converts the padded index to the caller's index; the item is read from the padded list.
		onItemSelected(selectedIndex - offset, items.get(selectedIndex));
	}

	protected void onItemSelected(int index, T item) {
		if (onSelectedListener != null) {
			onSelectedListener.onSelected(index, item);
		}
	}

	public void setSelection(final int position) {
		// position is a caller index, and scrolling to position × itemHeight puts padded index
		// offset + position in the middle row. The scroll is posted so it runs after layout.
		if (position != selectedIndex - offset) {
			selectedIndex = offset + position;
			post(new Runnable() {
				@Override
				public void run() {
					scrollTo(0, position * itemHeight);
				}
			});
		}
		// The row is highlighted and the listener called at once, even when position equals the
		// current selection.
		TextView itemView = (TextView) views.getChildAt(selectedIndex);
		if (itemView != null) {
			itemView.setTextColor(textColorSelected);
		}
		onSelectedCallBack();
	}

	public T getSelectedItem() {
		return items.get(selectedIndex);
	}

	public int getSelection() {
		return getSelectedIndex();
	}

	public int getSelectedIndex() {
		return selectedIndex - offset;
	}

	// 减慢惯性滚动
	@Override
	public void fling(int velocityY) {
		// Divides fling speed by three, e.g. 3000 px/s becomes 1000 px/s, so a fling travels fewer
		// rows.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Polling starts at release; a fling that continues after it keeps the position
			// changing, so snapping waits until the fling ends.
			scrollToMiddle();
		}
		return super.onTouchEvent(ev);
	}

	public OnSelectedListener getOnSelectedListener() {
		return onSelectedListener;
	}

	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	private int getViewMeasuredHeight(View view) {
		// Width is unconstrained and height is capped at Integer.MAX_VALUE >> 2, which fits the
		// measure spec's 30-bit size field, so the row reports its natural height.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		return view.getMeasuredHeight();
	}

	public abstract String showItemText(T item);

	public interface OnSelectedListener<T> {
		/**
		 * selectedIndex excludes the padding rows, so 0 is the first item passed to setItems.
		 */
		void onSelected(int selectedIndex, T item);
	}
}

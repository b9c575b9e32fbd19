/*
 * Specializes WheelView for string items: each item is shown as its own text, and the selection
 * listener is narrowed to strings.
 */
package com.renbetia.dongshenghuo.dongdong.view.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字符串类型滚轮选择view
 */
public class TextWheel extends WheelView<String>
{
	@Override
	public String showItemText(String item)
	{
		// Only called for non-null items, because padding rows get empty text in WheelView.
		return item;
	}

	public TextWheel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TextWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TextWheel(Context context)
	{
		super(context);
	}

	public interface OnSelectedListener extends WheelView.OnSelectedListener<String>
	{
		void onSelected(int selectedIndex, String item);
	}
}

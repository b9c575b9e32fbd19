package com.renbetia.dongshenghuo.dongdong.view.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.renbetia.dongshenghuo.dongdong.model.BankTypeItem;

/**
 * 银行类型滚轮选择view
 */
public class BankWheel extends WheelView<BankTypeItem>
{
	/**
	 * Shows the bank's name.
	 */
	@Override
	public String showItemText(BankTypeItem item)
	{
		return item.getBank_name();
	}

	public BankWheel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public BankWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BankWheel(Context context)
	{
		super(context);
	}

	/**
	 * Fixes the listener type to BankTypeItem so callers need no generic parameter.
	 */
	public interface OnBankSelectedListener extends WheelView.OnSelectedListener<BankTypeItem>
	{
		void onSelected(int selectedIndex, BankTypeItem item);
	}
}

/*
 * A popup pinned to the bottom of the screen that wraps any content view in the bottom_popup
 * layout, which holds a done button. The wrapper fills the width, takes focus and closes on
 * outside touches. Pressing done calls onClick, which dismisses the popup; subclasses override
 * onClick to act on the choice and call super to close.
 */
package com.renbetia.dongshenghuo.dongdong.view.view.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renbetia.dongshenghuo.dongdong.R;

public class BottomPopupWindow extends PopupWindow implements
        View.OnClickListener {

    public BottomPopupWindow() {
        super();
    }

    public BottomPopupWindow(View v) {
        super();
        setContentView(v);
    }

    @Override
    public void setContentView(View contentView) {
        if (contentView != null) {
            // A null view is ignored, leaving the window without content or any of these settings.
            LinearLayout ll = (LinearLayout) View.inflate(
                    contentView.getContext(), R.layout.bottom_popup, null);
            ll.addView(contentView);
            super.setContentView(ll);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // A background drawable is set so that outside touches can dismiss the window.
            this.setBackgroundDrawable(new ColorDrawable());
            this.setAnimationStyle(android.R.style.Animation_InputMethod);
            ll.findViewById(R.id.bottom_popup_btn_done)
                    .setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses must call super to keep the dismiss behaviour.
        dismiss();
    }

    public void show() {
        // The popup is placed at the bottom centre with no offset, anchored through its own
        // wrapper view.
        super.showAtLocation(getContentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}

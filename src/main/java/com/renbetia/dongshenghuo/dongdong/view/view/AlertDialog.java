/*
 * Builds a dialog with an optional title, message and up to two buttons from values stored in a
 * builder. The builder setters only record values and return the builder for chaining. create()
 * then either inflates the default layout or takes a supplied view, fills or hides each part, and
 * wires the buttons. It returns a new dialog styled with my_dialog, which the caller must show.
 * Each button click dismisses the dialog before the caller's listener runs, and that listener
 * receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.renbetia.dongshenghuo.dongdong.view.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetia.dongshenghuo.dongdong.R;

/**
 * Description: 封装对话框常用UI,避免每次都重新写界面导致的代码零碎
 * 使用方法：
 * 1、先导入 AlertDialog 包，并定义好相关参数 例如像下面那样：
 * AlertDialog.Builder cus = new AlertDialog.Builder(context);
 * cus.setTitle("标题");
 * cus.setMessage("提示内容");
 * 2、调用AlertDialog的创建方法：   cus.create().show();
 * <p/>
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context) {
        super(context);
    }

    /**
     * create() uses this constructor so the dialog gets the my_dialog style.
     */
    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every field starts null and stays null until its setter runs. create() treats a null title
     * or message as absent, and treats a button as absent when its text is empty or its listener
     * is null.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Only used when a title is set, where it is placed left of the title text.
         */
        private Drawable drawable = null;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The title applies it with setCompoundDrawables, which draws a drawable at its current
         * bounds, so a drawable whose bounds were never set shows at zero size.
         */
        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        /**
         * A supplied view replaces the default layout, so it must contain the ids title, message,
         * sure_layout, sure_text, quit_layout and quit_text. create() looks up each of these and
         * casts it.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Text with a null listener still gives a button, but only when no negative text is
            // set; create() then makes it a button that only closes the dialog.
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public AlertDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // instantiate the dialog with the custom Theme
            final AlertDialog dialog = new AlertDialog(context, R.style.my_dialog);
            View layout;

            // A supplied view is used as is, and no default layout is inflated for it.
            if (contentView != null) {
                layout = contentView;
            } else {
                layout = inflater.inflate(R.layout.layout_alert_dialog, null);
            }
            TextView tvTitle = ((TextView) layout.findViewById(R.id.title));
            //  隐藏没有的元素
            if (title == null) {
                // INVISIBLE keeps the title's space in the layout, while a missing button is
                // removed with GONE.
                tvTitle.setVisibility(View.INVISIBLE);
            } else {
                if (drawable != null) {
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                }
                tvTitle.setText(title);
            }
            TextView tvContnet = (TextView) layout.findViewById(R.id.message);
            if (message == null) {
                tvContnet.setVisibility(View.INVISIBLE);
            } else {
                tvContnet.setText(message);
            }
            RelativeLayout rlPositiveButton = (RelativeLayout) layout.findViewById(R.id.sure_layout);
            TextView tvPositiveButton = (TextView) layout
                    .findViewById(R.id.sure_text);
            // set the confirm button
            if (!TextUtils.isEmpty(positiveButtonText) && positiveButtonClickListener != null) {
                // Reached only when the text is non-empty and a listener exists; otherwise the
                // whole container, not just its label, is hidden.
                tvPositiveButton.setText(positiveButtonText);
                rlPositiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Dismissing first means the listener always runs against a dialog that is
                        // already closing, whatever the listener does.
                        dialog.dismiss();
                        positiveButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                rlPositiveButton.setVisibility(View.GONE);
            }
            RelativeLayout rlNegativeButtom = (RelativeLayout) layout.findViewById(R.id.quit_layout);
            // set the cancel button
            TextView tvNegativeButtom = (TextView) layout
                    .findViewById(R.id.quit_text);
            // Same rule as the positive button: both the text and the listener are required.
            if (!TextUtils.isEmpty(negativeButtonText) && negativeButtonClickListener != null) {
                tvNegativeButtom.setText(negativeButtonText);
                rlNegativeButtom.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        negativeButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                // if no cancel button just set the visibility to GONE
                rlNegativeButtom.setVisibility(View.GONE);
            }
            // only a positive text without listener: the button just closes the dialog
            if (positiveButtonText != null && negativeButtonText == null && positiveButtonClickListener == null) {
                // For example, setPositiveButton("OK", null) with no negative button: the branch
                // above hid the container, and this brings it back. Any non-null negative text,
                // even an empty one, leaves the positive button hidden instead.
                tvPositiveButton.setText(positiveButtonText);
                rlPositiveButton.setVisibility(View.VISIBLE);
                rlPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            // The content wraps its size; width and window look come from the dialog's style.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}

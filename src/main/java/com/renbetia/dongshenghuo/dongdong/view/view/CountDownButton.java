/*
 * A button that counts seconds down while staying disabled, then restores its earlier label and
 * enables itself again. It registers itself as its own click listener and forwards clicks to the
 * listener the caller sets, so overriding setOnClickListener only stores the caller's listener.
 * The countdown starts only when startCountDown is called, never from the click itself.
 */
package com.renbetia.dongshenghuo.dongdong.view.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Description 倒计时控件
 * 使用方法
 * 1 在布局中引用该控件，可以使用button的默认属性，例如像下面那样
 * <com.renbetia.dongshenghuo.dongdong.view.view.CountDownButton
 * android:id="@+id/numabtn_forgetpwd_get"
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * android:layout_marginRight="@dimen/app_margin"
 * android:background="@drawable/bg_shape_number"
 * android:textColor="@color/white_color"
 * android:text="@string/str_reg_get_num"
 * android:textSize="@dimen/app_text_size" />
 * <p/>
 * 2 Java代码中还是几乎一样操作:
 * <p/>
 * CountDownButton mVerifyButton=(countDownButton)findViewById(R.id.numabtn_forgetpwd_get);
 * mVerifyButton.setOnClickListener(new View.OnClickListener() {
 *
 * @Override public void onClick(View view) {
 * //需要进行的网络操作
 * }});
 * <p/>
 * 调用ctb.startCountDown(30)开始倒计时，再次进行网络操作就是重复上面的步骤
 */
public class CountDownButton extends Button implements View.OnClickListener {
    public static final int DEFAULT_TIME = 60;
    private OnClickListener onClickListener;
    private String textBeforeCountDown;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This must go through super, because the overridden setOnClickListener would store this
        // as the forwarded listener, and onClick would then call itself without end.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When no listener has been set, clicks are silently ignored.
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void startCountDown() {
        startCountDown(DEFAULT_TIME);
    }

    public void startCountDown(int time) {
        // The label is captured at each start so that onFinish can put it back.
        textBeforeCountDown = getText().toString();
        // Seconds are converted to milliseconds with one tick per second; for example, 30 becomes
        // 30000 ms.
        new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 29 999 ms left is shown as "29秒".
                setText(showCountDownText(millisUntilFinished / 1000));
                setEnabled(false);
            }

            @Override
            public void onFinish() {
                setText(textBeforeCountDown);
                setEnabled(true);
            }
        }.start();
    }

    /**
     * Subclasses can override this to change the countdown label format.
     */
    protected String showCountDownText(long secondUntilFinished) {
        return secondUntilFinished + "秒";
    }

}

/*
 * Shows a full-width sheet offering two payment rows and a cancel row, and passes a tap on either
 * payment row to a listener supplied by the caller. The constructor inflates the layout and wires
 * all three rows, then configures the window. Callers register both listeners through the setters
 * before the window is shown, because each row handler calls the stored listener directly. Taps
 * that NoDoubleClickUtils reports as repeats are dropped before any listener is reached.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.utils.NoDoubleClickUtils;

public class PayWayPopuWindow extends PopupWindow {
    private TextView tv_cancel;
    private RelativeLayout rl_ali, rl_webchat;
    private Activity act;

    private OnAliPayClickListener onAliPayClickListener;
    private OnWXPayClickListener onWXPayClickListener;

    public PayWayPopuWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so its root layout params are not applied. The
        // window's own width and height, set further down, decide its size.
        View contentView = inflater.inflate(R.layout.popuwindow_pay_way, null);

        act = context;
        rl_ali = (RelativeLayout) contentView.findViewById(R.id.rl_ali_pay);
        rl_webchat = (RelativeLayout) contentView.findViewById(R.id.rl_webchat_pay);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cacel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the window and reports nothing to either listener.
                dismiss();
            }
        });

        rl_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that NoDoubleClickUtils flags as a repeat is ignored, so a quick double
                // tap does not invoke the payment listener for the second tap.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    onAliPayClickListener.onAliPayClick();
                }
            }
        });


        rl_webchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    onWXPayClickListener.onWXPayClick();
                }
            }
        });

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // Outside-touchable together with a non-null background drawable lets a touch outside the
        // content close the window. Focusable lets the back key close it too.
        this.setTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style_upanddown);
        // 实例化一个ColorDrawable
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.black100));
        // 设置弹出窗体的背景
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Only delegates to PopupWindow.dismiss, so the cancel row closes the window the same way a
     * touch outside does.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Replaces any earlier listener; the row handler reads this field at tap time, not at
     * construction.
     */
    public void setOnWXPayClickListener(OnWXPayClickListener onWXPayClickListener) {
        this.onWXPayClickListener = onWXPayClickListener;
    }

    public void setOnAliPayClickListener(OnAliPayClickListener onAliPayClickListener) {
        this.onAliPayClickListener = onAliPayClickListener;
    }

    /**
     * Callback for the first payment row. It carries no data, so the caller decides what to do
     * from which callback fires.
     */
    public interface OnAliPayClickListener {
        public void onAliPayClick();
    }

    public interface OnWXPayClickListener {
        public void onWXPayClick();
    }
}

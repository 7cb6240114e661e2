/*
 * Lets the user pick a delivery way from a radio group and reports the checked button's label text
 * to a listener. The confirm button looks up the checked RadioButton, passes its text to mOnclick
 * and then closes the window; the close icon only closes it. A listener must be set with
 * setmOnclickListener before confirm is tapped.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braritra.jxj.R;

public class SendWayPopuWindow extends PopupWindow {

    private Activity act;
    private ImageView iv_close;
    private RadioGroup rg_way;
    private RadioButton rb_door, rb_send;
    private TextView tv_sure;
    /**
     * Holds the label text from the last confirm.
     */
    private String way;

    private mOnclickListener mOnclickListener;

    public SendWayPopuWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Declared final so the confirm handler can look up the checked button within this view.
        final View contentView = inflater.inflate(R.layout.popuwindow_send_way, null);
        act = context;
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        rg_way = (RadioGroup) contentView.findViewById(R.id.rg_way);
        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, so one button must
                // be checked for rb to be found.
                RadioButton rb = (RadioButton) contentView.findViewById(rg_way.getCheckedRadioButtonId());
                // The button's visible label is the value reported, so changing a label in the
                // layout changes what the caller receives.
                way = rb.getText().toString();
                mOnclickListener.mOnclick(way);
                // Closes only after the listener has returned.
                dismiss();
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

        this.setTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style_upanddown);
        // 实例化一个ColorDrawable
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.black100));
        // 设置弹出窗体的背景
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Replaces any earlier listener; the confirm handler reads this field at tap time.
     */
    public void setmOnclickListener(SendWayPopuWindow.mOnclickListener mOnclickListener) {
        this.mOnclickListener = mOnclickListener;
    }

    /**
     * Callback that receives the chosen way as the checked button's label text.
     */
    public interface mOnclickListener {
        public void mOnclick(String way);

    }
}

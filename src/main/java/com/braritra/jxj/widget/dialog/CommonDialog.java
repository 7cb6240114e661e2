/*
 * Shows a confirm dialog built from settings captured in the constructor. Nothing is applied until
 * onCreate runs on first show: it inflates the layout, sizes the window to a fraction of the
 * screen width and fills in the texts. Both buttons dismiss the dialog before calling the
 * listener. The context must be an Activity, because onCreate casts it to read the display
 * metrics.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.interfaces.DialogClickListener;

/**
 * 通用确认对话框：一段提示文字，取消/确定两个按钮，点击后关闭并回调 DialogClickListener
 */
public class CommonDialog extends Dialog {

    /**
     * Kept only for onCreate, where it is cast to Activity; any other Context type fails there
     * with a ClassCastException.
     */
    private Context ctx;
    private String cancelText;
    private String confirmText;
    private String content;
    private DialogClickListener callBack;
    private boolean isCanceledOnTouchOutside;
    private boolean isBackCancelable;
    private boolean isSingleButton;
    private boolean isContentLeft;
    private float widthPer;
    private float textSize;

    /**
     * @param isCanceledOnTouchOutside 点对话框外是否关闭
     * @param isBackCancelable         返回键是否关闭
     * @param isSingleButton           只显示确定按钮
     * @param isContentLeft            提示文字左对齐（默认居中）
     * @param widthPer                 宽度占屏幕宽度的比例，如 0.86
     * @param textSize                 提示文字大小（sp）
     */
    public CommonDialog(Context context, String cancelText, String confirmText, String content,
                        DialogClickListener dialogCallBack, boolean isCanceledOnTouchOutside,
                        boolean isBackCancelable, boolean isSingleButton, boolean isContentLeft,
                        float widthPer, float textSize) {
        // The window style is always R.style.WidgetCommonDialog; callers cannot pass their own
        // theme.
        super(context, R.style.WidgetCommonDialog);
        this.ctx = context;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.content = content;
        this.callBack = dialogCallBack;
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        this.isBackCancelable = isBackCancelable;
        this.isSingleButton = isSingleButton;
        this.isContentLeft = isContentLeft;
        this.widthPer = widthPer;
        this.textSize = textSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // These two flags are set independently, so tapping outside can close the dialog even when
        // the back key cannot, and the other way round.
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setCancelable(isBackCancelable);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Truncated to int, e.g. widthPixels 1080 times widthPer 0.86 gives 928.8, so the window
        // is 928 px wide; the height stays whatever the style and layout give.
        params.width = (int) (displayMetrics.widthPixels * widthPer);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        TextView tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        Button btCancel = (Button) findViewById(R.id.bt_cancel);
        Button btConfirm = (Button) findViewById(R.id.bt_confirm);
        View vDivider = findViewById(R.id.v_dialog_divider);

        tvContent.setText(content);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Left alignment still keeps the text vertically centred; otherwise it is centred both
        // ways.
        tvContent.setGravity(isContentLeft ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        btCancel.setText(cancelText);
        btConfirm.setText(confirmText);
        // In single-button mode the cancel button and its divider are hidden, so cancelText is set
        // but never seen and cancelClick can never fire.
        if (isSingleButton) {
            btCancel.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; with a null listener the buttons only close it.
                dismiss();
                if (callBack != null) {
                    callBack.cancelClick();
                }
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.confirmClick();
                }
            }
        });
    }
}

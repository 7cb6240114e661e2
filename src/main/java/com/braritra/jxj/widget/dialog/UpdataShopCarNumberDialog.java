/*
 * Shows a centred dialog for editing a cart item's count, with minus and plus buttons, a typed
 * field, and confirm and cancel buttons that report back through a DialogUpdataClickListener. The
 * constructor only stores its settings, and onCreate applies them and wires up the views.
 * productNumber is the one shared count: the text watcher, both step buttons and confirm all read
 * or write it, and each button step writes the new value back into the field.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.interfaces.DialogUpdataClickListener;

public class UpdataShopCarNumberDialog extends Dialog {

    /**
     * Must be an Activity, since onCreate casts it to check isFinishing.
     */
    private Context ctx;
    private DialogUpdataClickListener callBack;
    /**
     * Fraction of the screen width that onCreate gives to the dialog.
     */
    private float widthPer;
    private boolean isCanceledOnTouchOutside;
    private boolean isBackCancelable;
    /**
     * Starts as the count passed in, then follows every button step and every edit that parses.
     */
    private int productNumber;

    public UpdataShopCarNumberDialog(@NonNull Context context, DialogUpdataClickListener dialogCallBack, boolean isCanceledOnTouchOutside, boolean isBackCancelable, float widthPer,int productNumber) {
        super(context, R.style.FW_Custom_Dialog);
        ctx = context;
        callBack = dialogCallBack;
        this.widthPer = widthPer;
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        this.isBackCancelable = isBackCancelable;
        this.productNumber=productNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upadata_shopcar_number);

        // If the activity is already finishing, no window settings are applied and no listeners
        // are attached, so the buttons do nothing.
        if (!((Activity) ctx).isFinishing()) {
            getWindow().setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            setCancelable(isBackCancelable);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The cast truncates, so a widthPer of 0.83 on a 1080-pixel-wide display gives 896
            // pixels rather than 896.4.
            params.width = (int) (displayMetrics.widthPixels * widthPer);

            Button bt_cancel = (Button) findViewById(R.id.bt_cancel);
            Button bt_confirm = (Button) findViewById(R.id.bt_confirm);
            ImageView iv_subtract = (ImageView) findViewById(R.id.iv_subtract);
            ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
            final EditText et_count = (EditText) findViewById(R.id.et_count);

            et_count.setText(productNumber + "");
            et_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Forces the soft keyboard to stay shown once the count field gains focus.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });

            et_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        // An empty field, non-digit or oversized text leaves productNumber at its
                        // last value.
                        try {
                            productNumber = Integer.parseInt(et_count.getText().toString().trim());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            });

            iv_subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button stops at 1, and does not decrease a typed 0 or negative
                    // value.
                    if (productNumber <= 1) {
                        ToastHelper.showToast("受不了了，宝贝不能再减少了哦!");
                    } else {
                        productNumber--;
                        et_count.setText(productNumber + "");
                    }
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no upper limit on the plus side. setText also fires
                    // afterTextChanged, which parses the same value back.
                    productNumber++;
                    et_count.setText(productNumber + "");
                }
            });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the count is checked, so a count of 0 shows its
                // toast after the dialog has closed.
                UpdataShopCarNumberDialog.this.dismiss();
                try {
                    // Only exactly 0 is held back here. Any other typed value, negative ones
                    // included, reaches confirmClick, and any exception thrown inside it is
                    // swallowed.
                    if(productNumber==0){
                        ToastHelper.showToast("受不了了，宝贝不能再减少了哦!");
                    }else {
                        callBack.confirmClick(productNumber);
                    }
                } catch (Exception e) {
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses and then calls cancelClick with no try block, so callBack must
                // be non-null here.
                UpdataShopCarNumberDialog.this.dismiss();
                callBack.cancelClick();
            }
        });

        }
    }
}

/*
 * Quantity picker built in code: a minus button, a numeric field and a plus button. Button clicks
 * and typed text both feed into amount, which is kept at 1 or more. setAmount writes the canonical
 * text back to the field and enables minus only above 1. Because this view is also the field's
 * watcher, setAmount re-enters afterTextChanged, which then sees text matching its parsed value
 * and just stores it.
 */
package com.braritra.jxj.product.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 购买数量选择：减号 - 数量输入框 - 加号。数量最小为 1，减到 1 时减号不可用
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private static final int MIN_AMOUNT = 1;

    private int amount = MIN_AMOUNT;
    private final EditText etAmount;
    private final Button btnDecrease;
    private final Button btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 32dp in pixels. It sets each button's side and the field's height, and the field is at
        // least one and a half times this wide.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());

        btnDecrease = new Button(context);
        btnDecrease.setText("-");
        btnDecrease.setOnClickListener(this);
        addView(btnDecrease, new LayoutParams(size, size));

        etAmount = new EditText(context);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setMinWidth(size * 3 / 2);
        etAmount.setSingleLine(true);
        etAmount.setPadding(0, 0, 0, 0);
        addView(etAmount, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        btnIncrease = new Button(context);
        btnIncrease.setText("+");
        btnIncrease.setOnClickListener(this);
        addView(btnIncrease, new LayoutParams(size, size));

        // The watcher is attached before the first setAmount, so that call also passes once
        // through afterTextChanged.
        etAmount.addTextChangedListener(this);
        setAmount(MIN_AMOUNT);
    }

    public int getAmount() {
        return amount;
    }

    /**
     * 小于 1 的值按 1 处理
     */
    public void setAmount(int amount) {
        // Low values are clamped: setAmount(0) and setAmount(-3) both give 1.
        this.amount = Math.max(MIN_AMOUNT, amount);
        etAmount.setText(String.valueOf(this.amount));
        // Keeps the cursor after the last digit once the text is replaced.
        etAmount.setSelection(etAmount.getText().length());
        btnDecrease.setEnabled(this.amount > MIN_AMOUNT);
    }

    @Override
    public void onClick(View v) {
        if (v == btnDecrease) {
            setAmount(amount - 1);
        } else if (v == btnIncrease) {
            setAmount(amount + 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 手动输入：空着时数量仍为 1；输入 0 或超出 int 的数时改回合法值
     */
    @Override
    public void afterTextChanged(Editable s) {
        // An empty field keeps amount at 1 without writing text back, so the user can clear it and
        // type a new number.
        if (s.length() == 0) {
            amount = MIN_AMOUNT;
            btnDecrease.setEnabled(false);
            return;
        }
        int typed;
        try {
            typed = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // Digits too long for an int fail to parse and are replaced by Integer.MAX_VALUE,
            // which setAmount then writes into the field.
            typed = Integer.MAX_VALUE;
        }
        // Rewrites the field when the value is below 1 or the text is not in canonical form: "0"
        // becomes "1" and "007" becomes "7". The rewrite fires this method again with canonical
        // text, which takes the else branch, so it stops after one round.
        if (typed < MIN_AMOUNT || !s.toString().equals(String.valueOf(typed))) {
            setAmount(typed);
        } else {
            amount = typed;
            btnDecrease.setEnabled(amount > MIN_AMOUNT);
        }
    }
}

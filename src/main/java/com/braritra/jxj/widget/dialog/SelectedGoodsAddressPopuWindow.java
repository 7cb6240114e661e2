/*
 * Presents delivery addresses as a list that does not scroll by itself, with a close icon and a
 * row that switches to an add-address window. Picking an address marks it checked in
 * GoodsAddressAdapter and closes the sheet 500 ms later, so the check stays visible for that time.
 * The adapter can also close the sheet through its dismiss callback. The add row closes this
 * sheet, dims the activity to 0.4 alpha and shows AddGoodsAddressPopuWindow at the bottom, then
 * restores alpha 1 when that window is dismissed.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.braritra.jxj.R;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.adapter.GoodsAddressAdapter;

public class SelectedGoodsAddressPopuWindow extends PopupWindow {

    private Activity act;
    private RelativeLayout rl_add;
    private ImageView iv_close;
    private RecyclerView rv_address;

    public SelectedGoodsAddressPopuWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popuwindow_select_goodsaddress, null);

        act = context;
        rv_address = (RecyclerView) contentView.findViewById(R.id.rv_address);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        rl_add = (RelativeLayout) contentView.findViewById(R.id.rl_add_address);

        // Declared final because the anonymous item listener below calls setCheck on it.
        final GoodsAddressAdapter addressAdapter = new GoodsAddressAdapter(act);
        // Returning false stops the RecyclerView from scrolling itself, so any scrolling has to
        // come from its parent in the layout.
        rv_address.setLayoutManager(new LinearLayoutManager(act) {
            @Override
            public boolean canScrollVertically() {
                return  false;
            }
        });
        rv_address.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new GoodsAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                addressAdapter.setCheck(position);
                // The Handler is created on the thread running the click, which is the UI thread,
                // so dismiss runs there after 500 ms.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        });

        addressAdapter.setOnDismissListener(new GoodsAddressAdapter.OnDismissListener() {
            @Override
            public void onDissmiss() {
                dismiss();
            }
        });

        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This sheet closes before the add-address window opens, so only one of the two is
                // on screen.
                dismiss();
                AddGoodsAddressPopuWindow addressPopuWindow = new AddGoodsAddressPopuWindow(act,1);
                // Dims the activity behind the next window; the dismiss listener below undoes it.
                CommonMethod.setBgAlpha(act, 0.4f);
                addressPopuWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Registered after showAtLocation, which still works because it only fires later,
                // when that window is dismissed.
                addressPopuWindow.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full opacity; without this the activity would stay at 0.4 alpha
                        // after the add-address window closes.
                        CommonMethod.setBgAlpha(act, 1f);
                    }
                });
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Outside-touchable plus the background drawable lets a touch outside the list close the
        // sheet.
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
     * Sets the activity window's own alpha, for example 0.4f for 40% opacity, and adds
     * FLAG_DIM_BEHIND before applying the changed attributes.
     */
    private void setBgAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        act.getWindow().setAttributes(lp);
    }

}

/*
 * Shows a service summary panel whose only control is a close icon that dismisses it. Window setup
 * is passed to BasePopWindow.initWindowforProduct along with the inflated view.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.braritra.jxj.R;

public class ServiceDeclarePopupWindow extends BasePopWindow {


    public ServiceDeclarePopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are not applied here.
        View contentView = inflater.inflate(R.layout.popupwindow_service_summary, null);
        ImageView closeImg = (ImageView) contentView.findViewById(R.id.iv_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only action; nothing is reported back to the caller.
                dismiss();
            }
        });
        initWindowforProduct(context,contentView);


    }
}

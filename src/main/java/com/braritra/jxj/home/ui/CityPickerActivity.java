/*
 * Hosts CityPickerFragment inside a title bar. It passes its intent extras straight through as the
 * fragment's arguments, so the fragment can read the "location" entry from them. The back arrow
 * and the back key close the screen only when CommonMethod already holds an area id. Before any
 * city has been stored, both do nothing here.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.common.CommonMethod;

public class CityPickerActivity extends AppActivity implements View.OnClickListener {

    public static final int ARG_RESULT_CODE = 0x01;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        
        // The extras may be null; the fragment checks its arguments before reading "location".
        Bundle bundle = getIntent().getExtras();
        CityPickerFragment pickerFragment = new CityPickerFragment();
        pickerFragment.setArguments(bundle);

        loadFragment(pickerFragment);
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView)this.findView(R.id.iv_back);
        tv_title = (TextView)this.findView(R.id.tv_title);
        tv_title.setText("城市选择");

        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // With no stored area id, this override ignores the back key and leaves the user on the
        // picker.
        if(Helper.isNotEmpty(CommonMethod.getAreaId())) {
            NavigationHelper.finish(this, 0, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                // Same guard as doBack: the arrow only closes the screen once a city has been
                // chosen.
                if(Helper.isNotEmpty(CommonMethod.getAreaId())) {
                    NavigationHelper.finish(this, 0, null);
                }
                break;
        }
    }
}

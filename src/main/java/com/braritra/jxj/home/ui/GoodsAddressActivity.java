/*
 * Hosts a GoodsAddressFragment, passing it this activity's intent extras as its arguments. It sets
 * the title bar to the delivery-address title with an add-address button on the right.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

public class GoodsAddressActivity extends AppActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Binding runs before initializationData, so the bound views are set for any setup that
        // call triggers.
        ButterKnife.bind(this);
        initializationData();
        Bundle bundle=getIntent().getExtras();
        GoodsAddressFragment fragment=new GoodsAddressFragment();
        fragment.setArguments(bundle);
        loadFragment(fragment);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("收货地址");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("新增地址");
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The back key and the back icon both finish with RESULT_CANCELED and no data, so a caller
        // waiting for an address receives none.
        NavigationHelper.finish(this,RESULT_CANCELED,null);
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this,RESULT_CANCELED,null);
                break;
            case R.id.tv_right:
                // Opens the add-address screen; the fragment reloads its list when it resumes
                // afterwards.
                NavigationHelper.slideActivity(this, NewAddGoodsAddressActivity.class,null,false);
                break;
            default:
                break;
        }
    }
}

/*
 * Lists the user's delivery addresses from /member/address and reloads them on every resume. With
 * the "order" argument set, tapping an address finishes the activity with result code 1 and the
 * tapped AddressBean in the "defaddress" extra. Otherwise the tap sends a PUT to
 * /member/addressOption to make that address the default and, on code 200, reloads the list.
 * Answers return through showResult and showError, which match the list by its stored full URL and
 * the default-address call by its bare endpoint. The progress dialog is dismissed by posting
 * message 2 to handler from a new thread.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.AddressBean;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.MyGoodsAddressAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAddressFragment extends AppFragment implements View.OnClickListener,BaseView{
    private RecyclerView rv_address;
    private RelativeLayout rl_empty_address;
    private TextView tv_empty_go;
    private BasePresent basePresent;
    private MyGoodsAddressAdapter addressAdapter;
    private String addlisturl;
    /**
     * Backing list shared with addressAdapter, so item positions from the adapter index straight
     * into it.
     */
    private List<AddressBean>addlist=new ArrayList<>();
    /**
     * Chooses what a tap does: return the address to the caller, or set it as the default.
     */
    private boolean isorder=false;

    ProgressDialog dialog;

    private UserInfoBean userInfoBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goods_address);
        initUtil();
        initializationData();


    }

    private void initUtil() {
        basePresent=new BasePresent(getActivity(),this);
    }

    @Override
    protected void getParams() {
        super.getParams();
        // isorder stays false unless the arguments carry "order" as true.
        if (Helper.isNotEmpty(getArguments().getBoolean("order")))
        isorder=getArguments().getBoolean("order",false);

    }

    @Override
    protected void initViews() {
        dialog=new ProgressDialog(getActivity());
      tv_empty_go=findView(R.id.tv_empty_go);
      rl_empty_address=findView(R.id.rl_empty_address);
      rv_address=findView(R.id.rv_address);
        rl_empty_address.setVisibility(View.GONE);
        addressAdapter=new MyGoodsAddressAdapter(getActivity(),addlist);
        rv_address.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_address.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new MyGoodsAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (isorder){
                    Intent intent=new Intent();
                    // The bean is cast to Serializable for the extra, so AddressBean must
                    // implement it or the cast throws.
                    intent.putExtra("defaddress",(Serializable) addlist.get(position));
                    NavigationHelper.finish(getActivity(),1,intent);
                }else {
                    setDefaultAddressRequest(addlist.get(position));
                }

            }
        });
        tv_empty_go.setOnClickListener(this);
    }


    @Override
    protected void reload() {
        super.reload();

    }

    @Override
    public void onResume() {
        super.onResume();
        // No login check is made here, yet getAddressList reads this bean's uid, so a logged-in
        // user is required.
        userInfoBean= LoginHelper.isLogin();
        showDialog("加载中...");
        getAddressList();
    }

    private void getAddressList(){
        String topurl=AppHelper.getUrl("/member/address");
        Map<String,String>map=new HashMap<>();
        map.put("opId",""+userInfoBean.getUid());
        map.put("opType",AppConstants.opType);
        // Stored so showResult and showError can recognise the list response by its full URL.
        addlisturl=AppHelper.getUrlParams(topurl,map);
        basePresent.doGet(addlisturl,"ADDRESS_LIST");

    }

    private void showAddressListResult(String result){
        BaseResponseBean<List<AddressBean>>entity=AppHelper.getAddressList(result);
        if (Helper.isNotEmpty(entity)&&entity.isSuccess()){
            dialogDismiss();
            List<AddressBean>list=entity.getData();
            // A non-empty list replaces addlist's contents. An empty one only swaps in the empty
            // view and leaves addlist unchanged.
            if (Helper.isNotEmpty(list)){
                rv_address.setVisibility(View.VISIBLE);
                rl_empty_address.setVisibility(View.GONE);
                addlist.clear();
                addlist.addAll(list);
                addressAdapter.notifyDataSetChanged();
            }else {
                rv_address.setVisibility(View.GONE);
                rl_empty_address.setVisibility(View.VISIBLE);
            }

        }else {
            dialogDismiss();
            // Shows the server's message when a response was parsed, and a network-failure text
            // when nothing was parsed.
            ToastHelper.showToast(Helper.isNotEmpty(entity)?entity.getMessage():"获取收货地址列表失败，请查看网络连接。");
        }
    }


    /**
     * 设置默认地址
     */

    private void setDefaultAddressRequest(AddressBean addressBean){
        String url= AppHelper.getUrl("/member/addressOption");
        Map<String ,String>params=new HashMap<>();
        params.put("opId",""+userInfoBean.getUid());
        params.put("opType",AppConstants.opType);
        params.put("addrId",""+addressBean.getId());
        basePresent.doPut(url,"DEFAULT_ADRESS",params);

    }

    private void showDefaultAdressResult(String result){
        BaseResBean entity=AppHelper.getBaseData(result);
        // Success here means code 200, whereas the list uses isSuccess. The reload that follows
        // shows the new default.
        if (Helper.isNotEmpty(entity)&&200==entity.getCode()){
            getAddressList();
            ToastHelper.showToast("设置默认收货地址成功");
        }else {
            ToastHelper.showToast(Helper.isNotEmpty(entity)?entity.getMessage():"设置默认收货地址失败，请查看网络连接。");
        }

    }


    @Override
    public void showResult(String url, String result) {
        if (url.equals(addlisturl)){
            showAddressListResult(result);
        }else if (url.equals(AppHelper.getUrl("/member/addressOption"))){
            showDefaultAdressResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(addlisturl)){
            dialogDismiss();
            ToastHelper.showToast("获取收货地址列表失败，请查看网络连接。");
        }else if (url.equals(AppHelper.getUrl("/member/addressOption"))){
            ToastHelper.showToast("设置默认收货地址失败，请查看网络连接。");
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * Message 2 dismisses the dialog, posted from the worker thread in dialogDismiss.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_empty_go:
                NavigationHelper.slideActivity(getActivity(), NewAddGoodsAddressActivity.class,null,false);
                break;
            default:
                break;
        }
    }

    /**
     * Called on every resume; it shows the dialog with no check for whether it is already up.
     */
    public void showDialog(String text){
        dialog.setMessage(text);
        dialog.show();
    }
    public void dialogDismiss(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();

    }
}

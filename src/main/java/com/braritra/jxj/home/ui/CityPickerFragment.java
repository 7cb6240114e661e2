/*
 * Lets the user pick a city from the server's open-area list, shown with floating section titles,
 * a side index bar and a header row that shows the located city. reload asks for the area list.
 * showResult passes the answer to showAreaListResult, which calls initDatas. initDatas builds
 * CityBean rows, sorts them through the index bar's data helper, and gives that same new list to
 * the index bar, the adapter and the decoration. Tapping the header starts a location request; the
 * listener stores the fix in locationBean, and setLocationMsg writes the city into the header.
 * Tapping a city stores its area id and name in CommonMethod and then either opens HomeActivity or
 * finishes the host.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppApplication;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.CityBean;
import com.braritra.jxj.bean.LocationBean;
import com.braritra.jxj.bean.OpenAreaBean;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.adapter.CityPickerAdapter;
import com.braritra.jxj.home.adapter.cityadapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.braritra.jxj.home.adapter.cityadapter.OnItemClickListener;
import com.braritra.jxj.home.adapter.cityadapter.ViewHolder;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.service.LocationService;
import com.braritra.jxj.utils.DividerItemDecoration;
import com.braritra.jxj.widget.IndexBar.widget.IndexBar;
import com.braritra.jxj.widget.dialog.SelectedCityPopuWindow;
import com.braritra.jxj.widget.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class CityPickerFragment extends AppFragment implements BaseView{
    
    private RecyclerView rv_city;
    private IndexBar mIndexBar;
    private TextView tv_sidebar;
    private LinearLayoutManager mManager;
    /**
     * Replaced by a new list on every initDatas call; the adapter, index bar and decoration are
     * each handed the new list there.
     */
    private List<CityBean> mDatas;
    private CityPickerAdapter mAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private SuspensionDecoration mDecoration;
    /**
     * Taken from the "location" argument and shown in the header before any location fix arrives.
     */
    private String locationCity;
    private TextView tv_location; //定位城市
    private BasePresent basePresent;
    private LocationService locationService;
    /**
     * Stays null until the first usable location callback, and keeps the last good fix after that.
     */
    private LocationBean locationBean;
    private SelectedCityPopuWindow popuWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_citypicker);
        initUtil();
        initializationData();
    }
    
    private void initUtil() {
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void getParams() {
        super.getParams();
        // Without arguments locationCity stays null, and the header keeps the text from its
        // layout.
        if(Helper.isNotEmpty(this.getArguments())) {
            locationCity = this.getArguments().getString("location");
        }
    }
    
    @Override
    protected void initViews() {
        rv_city = (RecyclerView)this.findView(R.id.rv_city);
        mIndexBar = (IndexBar)this.findView(R.id.ib_indexbar);
        tv_sidebar = (TextView)this.findView(R.id.tv_sidebar);
        
        mManager = new LinearLayoutManager(this.getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_city.setLayoutManager(mManager);

        // mDatas is not filled here; initDatas supplies the real rows later through setDatas.
        mAdapter = new CityPickerAdapter(getActivity(),R.layout.item_select_city, mDatas);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The branch depends on whether an area id existed before this tap. A first choice
                // opens HomeActivity. A later change updates the stored city and finishes the host
                // with result code 1.
                if (Helper.isEmpty(CommonMethod.getAreaId())) {
                    CommonMethod.setAreaId(mDatas.get(position).getAreaid());
                    CommonMethod.setLocateCity(mDatas.get(position).getCity());
                    
                    NavigationHelper.slideActivity(getActivity(), HomeActivity.class, null, true);
                } else {
                    CommonMethod.setAreaId(mDatas.get(position).getAreaid());
                    CommonMethod.setLocateCity(mDatas.get(position).getCity());
                    NavigationHelper.finish(getActivity(), 1, null);
                }
            }
            
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                // Only the header layout is handled. The tv_location captured here is the view
                // that setLocationMsg writes to later.
                switch (layoutId){
                    case R.layout.item_select_city_header:
                        tv_location = holder.getView(R.id.tv_location);
                        // An empty location argument leaves the header text as the layout sets it.
                        if(Helper.isNotEmpty(locationCity)){
                            tv_location.setText(locationCity);
                        }
                        tv_location.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastHelper.showToast("定位中");
                                startLocation();
                            }
                        });
                        break;
                }
            }
        };
        // Registers the single header row with locationCity as its data, so the header count used
        // below includes it.
        mHeaderAdapter.setHeaderView(R.layout.item_select_city_header,locationCity);
        rv_city.setAdapter(mHeaderAdapter);
        

        // The header count tells the decoration which rows are not cities. The dp and sp sizes are
        // converted to pixels for the current screen; for example, with a display density of 2.0,
        // the 35dp title height becomes 70px.
        mDecoration = new SuspensionDecoration(this.getActivity(), mDatas)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(-1052689)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()))
                .setColorTitleFont(this.getActivity().getResources().getColor(R.color.secong_text_color));
        
        //如果add两个,那么按照先后顺序,依次渲染
        rv_city.addItemDecoration(mDecoration);
        rv_city.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        //indexbar初始化
        mIndexBar.setmPressedShowTextView(tv_sidebar)//设置HintTextView
                .setNeedRealIndex(false)               //设置不需要真实的索引
                .setmLayoutManager(mManager);
    }

    @Override
    protected void reload() {
        super.reload();
        this.getAreaListRequest();    //城市列表
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // locationService is only set once startLocation has run, so a fragment closed before the
        // header was ever tapped has nothing to stop.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onDestroy();
    }

    private void startLocation() {
        // -----------location config ------------
        locationService = AppApplication.getInstance().locationService;
        //注册监听
        locationService.unregisterListener(mListener);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK
    }
    
    //------------百度定位sdk 监听类------------------------------
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a server error skips the update, so locationBean still holds the
            // previous fix, or null if there has never been one.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                locationBean = new LocationBean();
                locationBean.setLocType(location.getLocType());
                locationBean.setLatitude(location.getLatitude());
                locationBean.setLongitude(location.getLongitude());
                locationBean.setCountry(location.getCountry());
                locationBean.setCitycode(location.getCityCode());
                locationBean.setCity(location.getCity());
                locationBean.setDistrict(location.getDistrict());
                locationBean.setStreet(location.getStreet());
                locationBean.setAddstr(location.getAddrStr());
            }
            // Runs for every callback, failures included. With no fix ever received it shows the
            // failure toast; otherwise it shows the last known city.
            setLocationMsg();
        }

        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    private void ShowPopupWindow() {
        // Dims the activity window to 0.4 alpha while the popup is open; the dismiss listener
        // restores full opacity.
        CommonMethod.setBgAlpha(getActivity(),0.4f);
        popuWindow.showAtLocation(this.getActivity().getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonMethod.setBgAlpha(getActivity(),1f);
                popuWindow.dismiss();
            }
        });
    }

    public void setLocationMsg(){
        try {
            // The background thread only posts to tv_location, so the setText call itself runs on
            // the view's UI thread.
            if(Helper.isNotEmpty(locationBean)){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tv_location.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_location.setText(locationBean.getCity());
                            }
                        });
                    }
                }).start();
            }else {
                // Reached only when no usable fix has arrived since the fragment was created.
                ToastHelper.showToast("定位失败,请查看网络和GPS是否打开");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取城市列表
     */
    public void getAreaListRequest() {
        String topurl = AppHelper.getUrl("/temp/areaList");
        basePresent.doGet(topurl,"GET_AREALIST");
    }

    public void showAreaListResult(String result) {
        BaseResponseBean<List<OpenAreaBean>> slist = AppHelper.getAreaList(result);

        // A result that could not be parsed shows nothing. A successful but empty list leaves the
        // current rows untouched.
        if(Helper.isNotEmpty(slist) && slist.isSuccess()){
            List<OpenAreaBean> areaList = slist.getData();
            if(areaList != null && areaList.size() > 0) {
                initDatas(areaList);
            }
        }else if(Helper.isNotEmpty(slist)) {
            ToastHelper.showToast(slist.getMessage());
        }
    }
    
    @Override
    public void showResult(String request, String result) {
        // The response is routed by comparing the request to the same URL that getAreaListRequest
        // builds.
        if(request.equals(AppHelper.getUrl("/temp/areaList"))) {
            this.showAreaListResult(result);      //城市列表
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String request) {
        if(request.equals(AppHelper.getUrl("/temp/areaList"))) {
            // Network failures leave any rows already shown in place.
            ToastHelper.showToast("获取数据失败，请检查网络连接。");
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }
    
    private void initDatas(List<OpenAreaBean> data) {
        // Builds a new list each time and converts each numeric area id to a String. For example,
        // an area whose id is 12 becomes the areaid "12".
        mDatas = new ArrayList<>();
        for(int i = 0; i < data.size(); i ++) {
            CityBean city = new CityBean();
            city.setCity(data.get(i).getAreaName());
            city.setAreaid(String.valueOf(data.get(i).getAreaId()));
            mDatas.add(city);
        }
        //数据处理
        mIndexBar.getDataHelper().sortSourceDatas(mDatas);//先排序
        mIndexBar.setmSourceDatas(mDatas)//设置数据
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        mAdapter.setDatas(mDatas);
        // The RecyclerView's adapter is the header wrapper, so the change notice goes to it rather
        // than to mAdapter.
        mHeaderAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(mDatas);
    }
}

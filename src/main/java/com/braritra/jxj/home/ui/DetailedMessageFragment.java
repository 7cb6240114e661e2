/*
 * Lists trade messages for the user from LoginHelper.isLogin, fetched in pages of ten through
 * Common.REQUESTAPI with RxJava. Pull-to-refresh and reload fetch from offset 0 and replace the
 * adapter's items, while load-more starts at the adapter's current item count and appends. An
 * empty first page or any error hides the list behind an empty panel. Tapping a message opens
 * OrderInformationActivity for the order id it carries.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.MessageBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.DetailedMessageAdapter;
import com.braritra.jxj.home.adapter.ViewEventListener;
import com.braritra.jxj.product.network.BaseObserver;
import com.braritra.jxj.utils.Common;
import com.braritra.jxj.widget.LoadMoreView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 交易消息
 */
public class DetailedMessageFragment extends AppFragment implements ViewEventListener<MessageBean> {
    private LinearLayout ll_empty;
    private RecyclerView rv_message;
    private TwinklingRefreshLayout refreshLayout;
    private DetailedMessageAdapter detailedMessageAdapter;
    /**
     * Read once in initViews, so a later login change is not seen while this fragment lives;
     * getMessageList dereferences it and needs it non-null.
     */
    private UserInfoBean userInfoBean;
    /**
     * Offset of the page being requested; it is overwritten on each call before use.
     */
    int offset;

    public static DetailedMessageFragment newInstance() {
        return new DetailedMessageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detailedmessage);
        initializationData();
    }

    @Override
    protected void initViews() {
        userInfoBean = LoginHelper.isLogin();
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        rv_message = (RecyclerView) findView(R.id.rv_message);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        rv_message.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailedMessageAdapter = new DetailedMessageAdapter(getActivity());
        // Item taps come back to onViewEvent through this listener.
        detailedMessageAdapter.setViewEventListener(this);
        rv_message.setAdapter(detailedMessageAdapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xFF745D5C);
        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getMessageList(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getMessageList(false);
            }
        });
    }

    @Override
    protected void reload() {
        // Starts again from the first page, the same request a pull-to-refresh makes.
        getMessageList(true);
    }

    private void getMessageList(final boolean isRefresh) {
        if (isRefresh) {
            offset = 0;

        } else {
            // The adapter's item count is the next offset, e.g. after two full pages 20 items are
            // shown and the third page is asked for at offset 20.
            offset = detailedMessageAdapter.getItemCount();
        }
        // The user id comes first and offset and a page size of 10 come last, so a page that
        // returns fewer than 10 items is the last one available.
        Common.REQUESTAPI.getMessageList(userInfoBean.getUid(), 7L, 3, offset, 10)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//写回结果 在调度者的主线程
                .subscribe(new BaseObserver<List<MessageBean>>() {
                    @Override
                    public void onHandleSuccess(List<MessageBean> messageBeen) {
                        // A refresh replaces every item with this page, so the empty panel is
                        // decided by this page alone.
                        if (isRefresh) {
                            if (messageBeen.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                            }
                            detailedMessageAdapter.setItems(messageBeen);
                            // The refresh header is closed one second after the new items are set,
                            // not at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.finishRefreshing();
                                }
                            }, 1000);
                        } else {
                            // A load-more page is appended even when empty, and the empty panel is
                            // left as it is on this path.
                            detailedMessageAdapter.addItems(messageBeen);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.finishLoadmore();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        // After the base handling, the list is hidden whichever request failed,
                        // including load-more; the adapter's items stay in place but out of view.
                        super.onHandleError(code, message);
                        refreshLayout.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onViewEvent(MessageBean msg) {
        Bundle bundle = new Bundle();
        // The message's object id is passed as the order_id extra to the order screen.
        bundle.putLong("order_id", msg.getObjectId());
        NavigationHelper.slideActivity(getActivity(), OrderInformationActivity.class, bundle, false);
    }
}

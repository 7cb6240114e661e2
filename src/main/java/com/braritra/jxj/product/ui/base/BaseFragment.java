/*
 * Base fragment that inflates a layout named by the subclass, binds its views with ButterKnife,
 * then hands control to initializeViews; the binding lasts exactly as long as the fragment's view.
 */
package com.braritra.jxj.product.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 商品详情各页的基类：子类给出布局（provideLayoutResId），视图绑定后在 initializeViews 中初始化
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Binding handle created in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(provideLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the fields, so subclasses can use the bound views
        // here.
        initializeViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a second onDestroyView does not unbind again.
            unbinder = null;
        }
    }

    protected abstract int provideLayoutResId();

    protected abstract void initializeViews(Bundle savedInstanceState);
}

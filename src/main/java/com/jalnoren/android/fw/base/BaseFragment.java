/*
 * Provides a fragment base that wraps a subclass's content view with a loading frame and an error
 * frame inside one FrameLayout, and switches which of the three is visible. onAttach stores the
 * activity and onCreate builds the holder. setContentView stores the content, creates the
 * GlobalView helper, stacks content, loading and error frames in the holder, and shows the
 * content. onCreateView returns that same holder. The show methods toggle visibility and pass text
 * and images to the helper, and the error and no-data states share one frame and one click
 * listener slot.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.android.fw.BaseGlobalViewImpl;
import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.helper.ResourceHelper;

public abstract class BaseFragment extends Fragment {

	private final static String TAG = BaseFragment.class.getSimpleName();
	protected Activity activity;
	ViewGroup          holderFrame;
	View contentFrame;
	FrameLayout globalLoadingFrame;
	FrameLayout globalErrorFrame;
	GlobalView  globalViewImpl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the activity stored by onAttach, which the fragment lifecycle calls before
		// onCreate. The holder outlives the fragment's view, so onCreateView returns this same
		// instance each time.
		holderFrame = new FrameLayout(activity);
	}

	public void setContentView(int layoutId) {
		setContentView(ResourceHelper.loadLayout(getActivity(), layoutId));
	}

	/**
	 * 装载不同的布局
	 */
	public void setContentView(View view) {
		contentFrame = view;
		// The show methods call into globalViewImpl, so setContentView has to run before any of
		// them.
		globalViewImpl = getGlobalViewImpl();
		initGlobalView();
		showContentFrame();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return holderFrame;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the reused holder from its old container so onCreateView can return it again
		// after the view is recreated, since an Android view can have only one parent.
		if (holderFrame != null) {
			((ViewGroup) holderFrame.getParent()).removeView(holderFrame);
		}
	}

	// ---------------------- globalview 区 ----------------------
	public void initGlobalView() {
		globalLoadingFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalloading_fw, null);
		globalErrorFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalerror_fw, null);
		if (holderFrame != null) {
			// Children added later draw on top, so this order lets the loading and error frames
			// cover the content when they are visible.
			holderFrame.addView(contentFrame);
			holderFrame.addView(globalLoadingFrame);
			holderFrame.addView(globalErrorFrame);
		}
		globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
	}

	public void showContentFrame() {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		globalViewImpl.beforeShowContent();
		globalLoadingFrame.setVisibility(View.GONE);
		globalErrorFrame.setVisibility(View.GONE);
		contentFrame.setVisibility(View.VISIBLE);
	}

	public void showGlobalLoadingFrame(String loadMsg) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		globalViewImpl.setLoadingInfo(loadMsg);
		globalLoadingFrame.setVisibility(View.VISIBLE);
		globalErrorFrame.setVisibility(View.GONE);
		contentFrame.setVisibility(View.GONE);
	}

	public void showGlobalErrorFrame(int errorImgId, String errorMsg) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		globalViewImpl.setErrorInfo(errorImgId, errorMsg);
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.GONE);
		globalErrorFrame.setVisibility(View.VISIBLE);
		globalErrorFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGlobalErrorClick();
			}
		});
	}

	public void showGlobalNoDataFrame(int noDataImgId, String noDataMsg) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		globalViewImpl.setNoDataInfo(noDataImgId, noDataMsg);
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.GONE);
		// No-data reuses the error frame, and this listener replaces the one set by
		// showGlobalErrorFrame, so a tap calls whichever callback the latest show call chose.
		globalErrorFrame.setVisibility(View.VISIBLE);
		globalErrorFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGlobalNoDataClick();
			}
		});
	}

	public abstract void onGlobalErrorClick();

	public abstract void onGlobalNoDataClick();

	public <T extends View> T findView(int id) {
		// Searches only the content view, not the overlay frames. The unchecked cast takes its
		// type from the caller's assignment, so a wrong type fails with ClassCastException at the
		// call site.
		return (T) contentFrame.findViewById(id);
	}

	protected GlobalView getGlobalViewImpl() {
		return new BaseGlobalViewImpl(getActivity());
	}

	public void initializationData() {
		// Reads arguments, then builds views, then loads data. getParams and reload default to
		// no-ops, and only initViews must be implemented.
		getParams();
		initViews();
		reload();
	}

	protected void getParams(){};

	protected abstract void initViews();

	protected void reload(){};
}

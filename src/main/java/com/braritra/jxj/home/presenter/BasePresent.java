/*
 * Wraps a BaseModel so screens can issue HTTP requests without touching the network layer. Each
 * request method hands its arguments to the model together with this object as the BaseListener.
 * The two listener callbacks forward whatever the model reports to the BaseView given at
 * construction. PUT and DELETE are not sent as their own verbs: they go out as POSTs carrying a
 * "_method" form field. Results are reported by URL, so a view that issues several requests tells
 * them apart by the URL string passed back.
 */
package com.braritra.jxj.home.presenter;

import android.content.Context;

import com.braritra.jxj.home.model.BaseListener;
import com.braritra.jxj.home.model.BaseModel;
import com.braritra.jxj.home.model.BaseModelImpl;
import com.braritra.jxj.home.view.BaseView;
import com.lzy.okgo.model.HttpHeaders;

import java.io.File;
import java.util.Map;

/***
 * 对所有Presenter的父类，每个Presenter通过调用此方法，在Model里执行网络请求，并将结果通知到View层
 *
 */

public class BasePresent implements BaseListener{

	private BaseView baseView;
	private BaseModel baseModel;

	public BasePresent(Context context, BaseView baseView) {
		this.baseView = baseView;
		// The model is built from the Context here, so each presenter creates and keeps its own
		// model for its whole life.
		baseModel = new BaseModelImpl(context);
	}

	/**
	 * 使用POST提交<br/>
	 * 适用于采用表单提交方式的请求
	 * @param url    提交的URL
	 * @param tag    POST请求的TAG，该TAG用于存放和提取缓存的KEY
	 * @param parmeter   以MAP传递的键值对参数
	 * 
	 * Post是以报文形式向服务器提交客户端的数据
	 */
	public void doPost(String url, String tag, Map<String, String> parmeter) {
		baseModel.doPost(url, tag, parmeter, this);
	}
	
	/**
	 * 使用POST提交<br/>
	 * 适用于采用JSON方式提交的请求
	 * @param url    提交的URL
	 * @param tag    POST请求的TAG，该TAG用于存放和提取缓存的KEY
	 * @param json    被当作json提交的字符串参数
	 * 
	 * Post是以报文形式向服务器提交客户端的数据
	 */
	public void doPost(String url, String tag, String json) {
		baseModel.doPost(url, tag, json, this);
	}
	
	public void doPost(String url, String tag, Map<String, String> params,String key,File file) {
		baseModel.doPost(url, tag, params,key,file, this);
		
	}
	
	
	public void doGet(String url, String tag) {
		baseModel.doGet(url, tag, this);
	}
	
	public void doPut(String url, String tag, Map<String, String> parmeter) {
		// Adds "_method"="put" to the caller's map before posting, so the map must be mutable and
		// still holds that entry after the call.
		parmeter.put("_method", "put");
		baseModel.doPost(url, tag, parmeter, this);
	}
	
	public void doDelete(String url, String tag, Map<String, String> parmeter) {
		
		// Uses the same override as doPut, with "delete" as the value; the request itself still
		// goes out as a POST.
		parmeter.put("_method", "delete");
		baseModel.doPost(url, tag, parmeter, this);
	}
	
	public void doPost(String url, String tag,HttpHeaders headers, Map<String, String> params) {
		baseModel.doPost(url, tag, headers, params, this);
	}
	
	public void doPost(String url, String tag,HttpHeaders headers, String json) {
		baseModel.doPost(url, tag, headers, json, this);
	}
	
	public void doPost(String url, String tag,HttpHeaders headers, Map<String, String> params,String key,File file) {
		baseModel.doPost(url, tag, headers, params,key,file, this);
		
	}
	
	
	public void doGet(String url, String tag,HttpHeaders httpHeaders) {
		baseModel.doGet(url, tag, httpHeaders, this);
	}
	
	public void doPut(String url, String tag,HttpHeaders headers, Map<String, String> parmeter) {
		parmeter.put("_method", "put");
		baseModel.doPost(url, tag, headers, parmeter, this);
	}
	
	public void doDelete(String url, String tag,HttpHeaders headers, Map<String, String> parmeter) {
		
		parmeter.put("_method", "delete");
		baseModel.doPost(url, tag, headers, parmeter, this);
	}

	@Override
	public void showResult(String Url, String result) {
		// Forwards the result unchanged; the view receives the URL of the request, not its tag.
		baseView.showResult(Url, result);
	}

	@Override
	public void showError(String url) {
		baseView.showError(url);
	}
}

/*
 * Adapts a stream of BaseResBean responses, whose data is a plain String, to subclass callbacks. A
 * response with code 200 passes both its data and its message to onHandleSuccess; any other code
 * passes the code and message to onHandleError, which is empty by default. An optional Dialog is
 * dismissed when the stream completes or fails.
 */
package com.braritra.jxj.product.network;

import android.app.Dialog;
import android.util.Log;

import com.braritra.jxj.bean.BaseResBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer基类
 */
public abstract class BaseRequestObserver implements Observer<BaseResBean> {

    private static final String TAG = "BaseRequestObserver";
    private Dialog mProcessDialog;
    private static final int SUCCESS_CODE = 200;

    /**
     * 子类重写，处理onNext
     */
    public abstract void onHandleSuccess(String data,String message);

    /**
     * 子类重写，处理onNext
     *
     * @param errorMsg 错误信息
     */
    public void onHandleError(int errorType, String errorMsg) {

    }

    /**
     * Both constructors are protected, so instances exist only as subclasses, usually anonymous
     * ones at the call site.
     */
    protected BaseRequestObserver() {
    }

    protected BaseRequestObserver(Dialog processDialog) {
        this.mProcessDialog = processDialog;
    }

    /**
     * Notifies the Observer that the {@code Observable} has already been subscribed.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Provides the Observer with a new item to observe.
     * <p/>
     * The {@code Observable} may call this method 0 or more times.
     * <p/>
     * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
     * {@link #onError}
     *
     * @param baseResponse the item emitted by the Observable
     */
    @Override
    public void onNext(BaseResBean baseResponse) {
        // Success requires exactly 200; the message is forwarded together with the data, so
        // callers can show server text even on success.
        if (baseResponse.getCode() == SUCCESS_CODE) {
            String message = baseResponse.getMessage();
            String data = baseResponse.getData();
            onHandleSuccess(data,message);
        } else {
            onHandleError(baseResponse.getCode(), baseResponse.getMessage());
        }
    }

    /**
     * Notifies the Observer that the {@code Observable} has experienced an error condition.
     * <p/>
     * If the {@code Observable} calls this method, it will not thereafter call {@link #onNext} or
     * {@link #onComplete}.
     *
     * @param e the exception encountered by the Observable
     */
    @Override
    public void onError(Throwable e) {
        // Network and parse errors stop here after logging and dismissing the dialog;
        // onHandleError sees only non-200 responses.
        Log.d(TAG, "RxJava onError:" + e.toString());
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    /**
     * Notifies the Observer that the {@code Observable} has finished sending push-based notifications.
     * <p/>
     * The {@code Observable} will not call this method if it calls {@link #onError}.
     */
    @Override
    public void onComplete() {
        Log.d(TAG, "RxJava onComplete");
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }
}

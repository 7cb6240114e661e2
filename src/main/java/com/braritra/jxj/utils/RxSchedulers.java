/*
 * Builds a transformer that subscribes upstream work on the io scheduler, applies the given
 * lifecycle transformer, and delivers results on the Android main thread.
 */
package com.braritra.jxj.utils;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> compose(final LifecycleTransformer lifecycleTransformer) {
        // observeOn comes last, so only downstream observers run on the main thread.
        return observable -> observable.subscribeOn(Schedulers.io())
                .compose(lifecycleTransformer)
                .doOnSubscribe(disposable -> {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}

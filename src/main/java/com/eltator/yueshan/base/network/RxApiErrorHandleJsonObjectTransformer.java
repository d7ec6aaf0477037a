/*
 * Lifts a stream of parsed JSON replies so that only replies whose code field is 0 pass
 * downstream. Any other code, a reply that cannot be read, or an upstream error ends the stream
 * with an MPApiThrowable instead. Every failure path first shows the exception message as a short
 * Toast on the application context when autoToast is set, then forwards the error.
 */
package com.eltator.yueshan.base.network;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.eltator.yueshan.MainApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableOperator;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 解析服务端返回的json，同时处理错误逻辑
 */

public class RxApiErrorHandleJsonObjectTransformer<T extends JSONObject> implements ObservableTransformer<T, T> {
    private boolean autoToast = false;

    public RxApiErrorHandleJsonObjectTransformer() {}

    public RxApiErrorHandleJsonObjectTransformer(boolean autoToast) {
        this.autoToast = autoToast;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.lift(new ObservableOperator<T, T>() {
            @Override
            public Observer<? super T> apply(Observer<? super T> observer) throws Exception {
                return new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T response) {
                        try {
                            // getInteger returns an Integer, so a reply with no code key unboxes
                            // null and throws; the catch below turns that into
                            // LOCAL_DECODE_FAILED.
                            if (response.getInteger("code") == 0) {
                                observer.onNext(response);
                            } else if (response.getBooleanValue("need_tips") && response.containsKey("msg")) {
                                handleError(observer, new MPApiThrowable(response.getInteger("code"), response.getString("msg")));
                            } else {
                                handleError(observer, new MPApiThrowable(response.getInteger("code")));
                            }
                        } catch (Exception e) {
                            handleError(observer, new MPApiThrowable(ErrorCode.LOCAL_DECODE_FAILED));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        try {
                            if (autoToast) {
                                Toast.makeText(MainApplication.application, new MPApiThrowable(ErrorCode.LOCAL_NETWORK_ERROR).getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            // The upstream throwable is dropped and replaced by code 999999, which
                            // is not among the ErrorCode constants, so subscribers see one code
                            // for every transport failure.
                            observer.onError(new MPApiThrowable(999999));
                        } catch (Exception er) {
                            er.printStackTrace();
                        }

                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                };
            }
        });
    }

    private void handleError(Observer<? super T> observer, MPApiThrowable throwable) {
        try {
            // autoToast is fixed at construction, and the no-argument constructor leaves it false.
            if (autoToast) {
                Toast.makeText(MainApplication.application, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
            observer.onError(throwable);//不应该继续抛异常
        } catch (Exception e) {
            e.printStackTrace();
            //观察者结束时出现的异常也不应该在这里处理，否则在观察者尝试处理异常时，又会再走这里的处理流程
        }
    }
}

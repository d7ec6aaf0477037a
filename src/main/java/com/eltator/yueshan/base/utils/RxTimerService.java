package com.eltator.yueshan.base.utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * One base tick on a single-thread executor drives all registered timers. Each timer fires on base
 * ticks that are multiples of its interval, which counts base ticks.
 */
public class RxTimerService {
    private long interval;
    private TimeUnit unit;
    private Observable<Long> tick;

    private Disposable tickDisposable;

    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final List<RxTimer<?>> callbacks = new CopyOnWriteArrayList<>();

    public RxTimerService(long interval, TimeUnit unit) {
        this.interval = interval;
        this.unit = unit;
        tick = Observable.interval(
                this.interval, this.unit,
                Schedulers.from(executorService));
    }

    /**
     * 定时器是否在激活状态
     *
     * @return true 为激活
     */
    public boolean isActive() {
        // Call only after start(), since tickDisposable is assigned when that subscription begins.
        return !tickDisposable.isDisposed();
    }

    /**
     * 启动所有定时器
     */
    public void start() {
        // While a subscription runs, another start adds none, so stop() ends the one tick.
        if (tickDisposable != null && !tickDisposable.isDisposed()) {
            return;
        }
        tick.subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                tickDisposable = d;
            }

            @Override
            public void onNext(final Long value) {
                synchronized (callbacks) {
                    for (RxTimer callback : callbacks) {
                        // With timer interval 3, the timer fires on base ticks 0, 3 and 6, whatever
                        // the base interval. Tick 0 matches every timer, and a timer interval of 0
                        // divides by zero.
                        if (value % callback.interval == 0) {
                            callback.setTick();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 停止所有定时器
     */
    public void stop() {
        tickDisposable.dispose();
    }

    /**
     * 定时器重置
     *
     * @param index 第些个计时器
     * @param interval 计时器间隔
     */
    public void resetTimer(int index, long interval) {
        // index follows registration order and shifts when a disposed timer removes itself.
        callbacks.get(index).interval = interval;
    }


    /**
     * 新建一个定时器，间隔时间为interval
     *
     * @param interval 间隔
     */
    public <R> Observable<R> setTimer(long interval, Func0<R> func) {
        return setTimer(0, interval, func);
    }

    /**
     * 新建一个定时器，间隔时间为interval
     *
     * @param delay 第一次的延迟时间
     * @param interval 间隔
     */
    public <R> Observable<R> setTimer(long delay, long interval, final Func0<R> func) {
        RxTimer<R> timer = new RxTimer<R>(this) {
            @Override
            protected void call() {
                subject.onNext(func.call());
            }
        };
        timer.delay = delay;
        timer.interval = interval;
        // Registered before anyone subscribes, so values emitted before a subscription reach no
        // observer and are lost, though func still runs.
        callbacks.add(timer);

        return timer.toObservable();
    }

    /**
     * 带tick的计时器
     *
     * @param interval 时间间隔
     * @param func 返回方法
     */
    public <T> Observable<T> setTimer(long interval, Func1<Long, T> func) {
        return setTimer(0, interval, func);
    }

    /**
     * 带tick的计时器
     *
     * @param delay 延迟
     * @param interval 时间间隔
     * @param func 返回方法
     */
    public <T> Observable<T> setTimer(long delay, long interval, final Func1<Long, T> func) {
        RxTimer<T> timer = new RxTimer<T>(this) {
            @Override
            protected void call() {
                subject.onNext(func.call(this.getTick()));
            }
        };
        timer.delay = delay;
        timer.interval = interval;
        callbacks.add(timer);

        return timer.toObservable();
    }

    /**
     * 新建一个定时器，间隔时间为interval
     *
     * @param interval 间隔
     */
    public Observable<Long> setTimer(long interval) {
        return setTimer(0, interval);
    }

    /**
     * 新建一个定时器，间隔时间为interval
     *
     * @param delay 第一次延迟的时间
     * @param interval 间隔
     */
    public Observable<Long> setTimer(long delay, long interval) {
        RxTimer<Long> timer = new RxTimer<Long>(this) {
            @Override
            protected void call() {
                subject.onNext(this.getTick());
            }
        };
        timer.delay = delay;
        timer.interval = interval;
        callbacks.add(timer);

        return timer.toObservable();
    }

    interface Func0<R> {
        R call();
    }

    interface Func1<T,R> {
        R call(T a);
    }

    private static abstract class RxTimer<T> {
        private RxTimerService timer;
        private long interval;           //间隔
        private long delay;              //延迟
        private long tick;               //计次器

        protected PublishSubject<T> subject;

        protected RxTimer(RxTimerService timer) {
            this.tick = 0;
            this.delay = 0;

            this.timer = timer;
            this.subject = PublishSubject.create();
        }

        public Observable<T> toObservable() {
            // A timer leaves the service only when its last observer disposes, so while nobody is
            // subscribed it keeps being called.
            return subject.doOnDispose(new Action() {
                @Override
                public void run() throws Exception {
                    timer.callbacks.remove(RxTimer.this);
                }
            }).share();
        }

        long getTick() {
            return tick;
        }

        void setTick() {
            this.tick ++;

            // tick counts firings, including skipped ones. With delay 10 and interval 3, firings 1
            // to 3 (3, 6, 9 ≤ 10) are skipped and call() first runs at tick 4. A delay of 0 skips
            // nothing.
            if (this.delay != 0 && tick * interval <= delay) {
               return;
            }

            call();
        }

        protected abstract void call();
    }
}

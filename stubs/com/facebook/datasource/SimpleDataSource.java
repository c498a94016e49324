// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: a data source that the pipeline fills once.
package com.facebook.datasource;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SimpleDataSource<T> implements DataSource<T> {
    private final List<Pair<DataSubscriber<T>, Executor>> subscribers = new ArrayList<>();
    private T result;
    private Throwable failure;
    private boolean finished;
    private boolean closed;

    public static <T> SimpleDataSource<T> create() {
        return new SimpleDataSource<>();
    }

    @Override
    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized T getResult() {
        return result;
    }

    @Override
    public synchronized boolean isFinished() {
        return finished;
    }

    @Override
    public synchronized boolean hasFailed() {
        return failure != null;
    }

    @Override
    public synchronized Throwable getFailureCause() {
        return failure;
    }

    @Override
    public boolean close() {
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            result = null;
            if (finished) {
                subscribers.clear();
                return true;
            }
        }
        notifySubscribers(true);
        return true;
    }

    /**
     * Only one final result is accepted here, with no isLast form or progress as Fresco's
     * SimpleDataSource has, so subscribers never see an intermediate image.
     */
    public boolean setResult(T value) {
        synchronized (this) {
            if (closed || finished) {
                return false;
            }
            result = value;
            finished = true;
        }
        notifySubscribers(false);
        return true;
    }

    public boolean setFailure(Throwable throwable) {
        synchronized (this) {
            if (closed || finished) {
                return false;
            }
            failure = throwable;
            finished = true;
        }
        notifySubscribers(false);
        return true;
    }

    @Override
    public void subscribe(DataSubscriber<T> dataSubscriber, Executor executor) {
        boolean now;
        synchronized (this) {
            if (closed) {
                return;
            }
            now = finished;
            if (!now) {
                subscribers.add(Pair.create(dataSubscriber, executor));
            }
        }
        if (now) {
            notify(dataSubscriber, executor, false);
        }
    }

    private void notifySubscribers(boolean cancelled) {
        List<Pair<DataSubscriber<T>, Executor>> copy;
        synchronized (this) {
            copy = new ArrayList<>(subscribers);
            subscribers.clear();
        }
        for (Pair<DataSubscriber<T>, Executor> pair : copy) {
            notify(pair.first, pair.second, cancelled);
        }
    }

    private void notify(final DataSubscriber<T> subscriber, Executor executor, final boolean cancelled) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    subscriber.onCancellation(SimpleDataSource.this);
                } else if (hasFailed()) {
                    subscriber.onFailure(SimpleDataSource.this);
                } else {
                    subscriber.onNewResult(SimpleDataSource.this);
                }
            }
        });
    }
}

// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: told when a data source gets its result or fails.
package com.facebook.datasource;

public interface DataSubscriber<T> {
    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);

    void onCancellation(DataSource<T> dataSource);
}

/*
 * Throttles a data-load listener by time: refreshIfNeeded loads only once the interval in seconds
 * has passed since the last load, while refresh loads unconditionally. Both go through loadData,
 * which records the time only when a listener is set, so without a listener nothing loads and the
 * clock does not advance.
 */
package com.valrenex.library.networking.api.manager;

public class RefreshDataManager {

    private static final int DEFAULT_REFRESH_TIME_INTERVAL = 1;
    private OnRefreshDataListener dataLoadListener;
    private int refreshTimeInterval;
    private long lastRefreshTime = 0;

    public RefreshDataManager(int refreshTimeInterval) {
        this.refreshTimeInterval = refreshTimeInterval;
    }

    public RefreshDataManager() {
        this(DEFAULT_REFRESH_TIME_INTERVAL);
    }

    public OnRefreshDataListener getDataRefreshListener() {
        return dataLoadListener;
    }

    public void setDataRefreshListener(OnRefreshDataListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public int getRefreshTimeInterval() {
        return refreshTimeInterval;
    }

    /**
     * @param refreshTimeInterval refresh interval in seconds.
     */
    public void setRefreshTimeInterval(int refreshTimeInterval) {
        this.refreshTimeInterval = refreshTimeInterval;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void refreshIfNeeded() {
        long currentTime = System.currentTimeMillis() / 1000;
        // Strictly greater: with interval 60 and the last load at 1000, a call at 1061 loads and
        // one at 1060 does not. The initial zero makes the first call load.
        if (currentTime - refreshTimeInterval > lastRefreshTime) {
            loadData();
        }
    }
    public void refresh() {
        loadData();
    }

    private void loadData() {
        if (dataLoadListener != null) {
            lastRefreshTime = System.currentTimeMillis() / 1000;
            dataLoadListener.loadData();
        }
    }

    public static interface OnRefreshDataListener {
        public void loadData();
    }
}

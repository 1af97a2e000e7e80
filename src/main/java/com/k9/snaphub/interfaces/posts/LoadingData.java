package com.k9.snaphub.interfaces.posts;

/**
 * A view that shows a list loading: a progress indicator and a pull-to-refresh state.
 */
public interface LoadingData {

    void showProgress();

    void hideProgress();

    void stopRefreshing();
}

package com.zalrozo.wanney.library.modules.net_status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows one of a screen's states in one frame: its content, or the loading, empty-data, error or
 * network-error view. The content is inflated at build(), so the screen can bind its views at once;
 * each other view is inflated from its ViewStub the first time it is shown, and its retry view then
 * calls the OnRetryListener. The screen adds getRootLayout() to its own layout.
 */
public class StatusLayoutManager {
    private final FrameLayout rootFrameLayout;
    private final View contentView;
    private final StatusLayout[] statusLayouts;
    private final StatusLayout loadingLayout;
    private final StatusLayout emptyDataLayout;
    private final StatusLayout errorLayout;
    private final StatusLayout netWorkErrorLayout;

    private StatusLayoutManager(Builder builder) {
        Context context = builder.context;
        rootFrameLayout = new FrameLayout(context);
        rootFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = LayoutInflater.from(context).inflate(builder.contentLayoutResId, rootFrameLayout, false);
        rootFrameLayout.addView(contentView);
        loadingLayout = new StatusLayout(builder.loadingLayoutResId, 0, null, context);
        emptyDataLayout = new StatusLayout(builder.emptyDataLayoutResId, builder.emptyDataRetryViewId,
                builder.onRetryListener, context);
        errorLayout = new StatusLayout(builder.errorLayoutResId, builder.errorRetryViewId,
                builder.onRetryListener, context);
        netWorkErrorLayout = new StatusLayout(builder.netWorkErrorLayoutResId, builder.netWorkErrorRetryViewId,
                builder.onRetryListener, context);
        statusLayouts = new StatusLayout[]{loadingLayout, emptyDataLayout, errorLayout, netWorkErrorLayout};
        for (StatusLayout layout : statusLayouts) {
            rootFrameLayout.addView(layout.getLayoutVs());
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public View getRootLayout() {
        return rootFrameLayout;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingLayout);
    }

    public void showEmptyData() {
        show(emptyDataLayout);
    }

    public void showError() {
        show(errorLayout);
    }

    public void showNetWorkError() {
        show(netWorkErrorLayout);
    }

    /**
     * Shows shown, or the content when it is null, and hides the rest.
     */
    private void show(StatusLayout shown) {
        contentView.setVisibility(shown == null ? View.VISIBLE : View.GONE);
        for (StatusLayout layout : statusLayouts) {
            layout.setVisible(layout == shown);
        }
    }

    /**
     * A status view kept in a ViewStub until first shown. setData takes the retry view id and the
     * listener its click calls.
     */
    private static class StatusLayout extends AbsLayout {
        private int retryViewId;
        private OnRetryListener onRetryListener;

        StatusLayout(int layoutId, int retryViewId, OnRetryListener onRetryListener, Context context) {
            initLayout(layoutId, context);
            setData(retryViewId, onRetryListener);
        }

        @Override
        protected void setData(Object... args) {
            retryViewId = (Integer) args[0];
            onRetryListener = (OnRetryListener) args[1];
        }

        void setVisible(boolean visible) {
            if (mContentView == null) {
                if (!visible) {
                    return;
                }
                setView(getLayoutVs().inflate());
                View retryView = retryViewId == 0 ? null : mContentView.findViewById(retryViewId);
                if (retryView != null && onRetryListener != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRetryListener.onRetry();
                        }
                    });
                }
            }
            mContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Collects the layouts and retry view ids; build() makes the manager.
     */
    public static class Builder {
        private final Context context;
        private int contentLayoutResId;
        private int loadingLayoutResId;
        private int emptyDataLayoutResId;
        private int errorLayoutResId;
        private int netWorkErrorLayoutResId;
        private int emptyDataRetryViewId;
        private int errorRetryViewId;
        private int netWorkErrorRetryViewId;
        private OnRetryListener onRetryListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(int layoutResId) {
            contentLayoutResId = layoutResId;
            return this;
        }

        public Builder loadingView(int layoutResId) {
            loadingLayoutResId = layoutResId;
            return this;
        }

        public Builder emptyDataView(int layoutResId) {
            emptyDataLayoutResId = layoutResId;
            return this;
        }

        public Builder errorView(int layoutResId) {
            errorLayoutResId = layoutResId;
            return this;
        }

        public Builder netWorkErrorView(int layoutResId) {
            netWorkErrorLayoutResId = layoutResId;
            return this;
        }

        public Builder emptyDataRetryViewId(int viewId) {
            emptyDataRetryViewId = viewId;
            return this;
        }

        public Builder errorRetryViewId(int viewId) {
            errorRetryViewId = viewId;
            return this;
        }

        public Builder netWorkErrorRetryViewId(int viewId) {
            netWorkErrorRetryViewId = viewId;
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}

// Stand-in for the LoadDataLayout library (not served by any registry): a FrameLayout that shows
// either its XML content, a loading spinner or a tappable empty message, by status code.
package com.ganxin.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Keeps a spinner and a tappable message as extra children beside the inflated content. setStatus
 * shows the spinner for LOADING, the message for EMPTY, and the remaining children for SUCCESS;
 * any other code hides every child.
 */
public class LoadDataLayout extends FrameLayout {
    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int EMPTY = 12;

    public interface OnReloadListener {
        void onReload(View v, int status);
    }

    private final ProgressBar mLoadingView;
    private final TextView mEmptyView;
    private int mStatus = SUCCESS;
    private OnReloadListener mReloadListener;

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setTextColor(Color.GRAY);
        mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEmptyView.setVisibility(GONE);
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadListener != null) {
                    mReloadListener.onReload(v, mStatus);
                }
            }
        });
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStatus(int status) {
        mStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean show;
            if (child == mLoadingView) {
                show = status == LOADING;
            } else if (child == mEmptyView) {
                show = status == EMPTY;
            } else {
                show = status == SUCCESS;
            }
            child.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setEmptyText(String text) {
        mEmptyView.setText(text);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mReloadListener = listener;
    }
}

// Stand-in for the Xiaomi ad SDK (Mimo), not the real one.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Banner or interstitial worker. Answers later on the main thread; the ad is a plain "AD" view put
 * into the container, and a tap on it reports click, then dismissed.
 */
class AdWorker implements IAdWorker {

    private static final int BANNER_WIDTH = 640;
    private static final int BANNER_HEIGHT = 100;

    private final Context mContext;
    private final ViewGroup mContainer;
    private final MimoAdListener mListener;
    private final AdType mType;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mView;
    private boolean mReady;
    private boolean mPresented;

    AdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        mContext = context;
        mContainer = container;
        mListener = listener;
        mType = type;
    }

    @Override
    public void load(String slotId) {
        request(slotId, false);
    }

    @Override
    public void loadAndShow(String slotId) {
        request(slotId, true);
    }

    @Override
    public boolean isReady() {
        return mReady;
    }

    @Override
    public void show() {
        if (!mReady) {
            return;
        }
        // A shown ad is used up.
        mReady = false;
        mHandler.post(this::present);
    }

    private void request(final String slotId, final boolean showWhenAttached) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                if (mListener != null) {
                    mListener.onAdFailed("empty slot id");
                }
                return;
            }
            putView();
            mReady = true;
            if (mListener != null) {
                mListener.onAdLoaded(1);
            }
            if (showWhenAttached) {
                presentWhenAttached();
            }
        });
    }

    private void putView() {
        if (mContainer == null) {
            return;
        }
        if (mView == null) {
            mView = new TextView(mContext);
            mView.setText("AD");
            mView.setGravity(Gravity.CENTER);
            mView.setBackgroundColor(Color.LTGRAY);
            mView.setOnClickListener(v -> onTap());
        }
        if (mView.getParent() == null) {
            boolean banner = mType == AdType.AD_BANNER;
            mContainer.addView(mView, new ViewGroup.LayoutParams(
                    banner ? BANNER_WIDTH : ViewGroup.LayoutParams.MATCH_PARENT,
                    banner ? BANNER_HEIGHT : ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void presentWhenAttached() {
        if (mContainer == null || mContainer.isAttachedToWindow()) {
            present();
            return;
        }
        mContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                present();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void present() {
        if (mPresented) {
            return;
        }
        mPresented = true;
        if (mListener != null) {
            mListener.onAdPresent();
        }
    }

    private void onTap() {
        mReady = false;
        if (mContainer != null) {
            mContainer.removeView(mView);
        }
        if (mListener != null) {
            mListener.onAdClick();
            mListener.onAdDismissed();
        }
    }
}

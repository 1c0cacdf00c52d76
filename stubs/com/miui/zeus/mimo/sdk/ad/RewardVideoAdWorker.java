// Stand-in for the Xiaomi ad SDK (Mimo), not the real one.
package com.miui.zeus.mimo.sdk.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

/**
 * Reward video worker. Answers later on the main thread; show plays the video through to the end.
 */
class RewardVideoAdWorker implements IRewardVideoAdWorker {

    private final String mSlotId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MimoRewardVideoListener mListener;
    private boolean mReady;

    RewardVideoAdWorker(String slotId) {
        mSlotId = slotId;
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        mListener = listener;
    }

    @Override
    public void load() {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mSlotId)) {
                if (mListener != null) {
                    mListener.onAdFailed("empty slot id");
                }
                return;
            }
            mReady = true;
            if (mListener != null) {
                mListener.onAdLoaded(1);
            }
        });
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
        // A shown video is used up.
        mReady = false;
        post(0);
    }

    // Plays step by step, each step posted: present, start, complete, reward, dismissed.
    private void post(final int step) {
        mHandler.post(() -> {
            if (mListener != null) {
                switch (step) {
                    case 0: mListener.onAdPresent(); break;
                    case 1: mListener.onVideoStart(); break;
                    case 2: mListener.onVideoComplete(); break;
                    case 3: mListener.onStimulateSuccess(); break;
                    default: mListener.onAdDismissed(); break;
                }
            }
            if (step < 4) {
                post(step + 1);
            }
        });
    }
}

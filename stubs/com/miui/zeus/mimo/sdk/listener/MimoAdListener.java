// Stand-in for the Xiaomi ad SDK (Mimo), not the real one.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdLoaded(int size);

    void onStimulateSuccess();
}

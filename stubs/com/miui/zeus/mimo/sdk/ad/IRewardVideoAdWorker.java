// Stand-in for the Xiaomi ad SDK (Mimo), not the real one.
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {

    void setListener(MimoRewardVideoListener listener);

    void load();

    boolean isReady();

    void show();
}

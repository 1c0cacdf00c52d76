// Stand-in for the Xiaomi ad SDK (Mimo), not the real one.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {

    void load(String slotId);

    /**
     * Loads, then presents once the container is attached to a window.
     */
    void loadAndShow(String slotId);

    boolean isReady();

    void show();
}

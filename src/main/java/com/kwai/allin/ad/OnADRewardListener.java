/*
 * Adds the completion and reward answers of a reward video to the common ad callbacks; ADApi casts
 * to it for type 3.
 */
package com.kwai.allin.ad;

/**
 * Callbacks for a reward video.
 */
public interface OnADRewardListener extends OnADListener {

    void onAdDidCompletion(String slotId, int type, int callFrom, String channel, int code, String msg);

    void onAdDidReward(int callFrom, String channel, String slotId, int code, String msg);
}

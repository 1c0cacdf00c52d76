package com.kwai.allin.ad;

import java.util.Map;

/**
 * One load request, handed from ADApi to the channel.
 */
public class ADCell {
    public int type;
    public String channel;
    public int callFrom;
    public String slotId;
    public Map<String, Object> params;
    public OnADListener listener;
    // Set by the channel once it builds the handler.
    public ADHandler adHandler;
}

package com.kwai.allin.ad;

/**
 * Callbacks for a plain video.
 */
public interface OnADVideoListener extends OnADListener {
}

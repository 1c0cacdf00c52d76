/*
 * Plain holder of banner placement: gravity and fit are public fields, while the four margins and
 * the layout params go through accessors and start at 0 and null.
 */
package com.kwai.allin.ad;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Where a banner goes. The default is bottom centre, fitted to the window's shorter side.
 */
public class Position {
    /**
     * Bottom (0x50) or'd with horizontal centre (0x01) gives 0x51, that is 81.
     */
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * Readable through isNeedFit but with no setter, so it is changed by assigning the field.
     */
    public boolean needFit = true;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    // Used only where needFit is false.
    private ViewGroup.MarginLayoutParams params;

    public boolean isNeedFit() {
        return needFit;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public ViewGroup.MarginLayoutParams getParams() {
        return params;
    }

    public void setParams(ViewGroup.MarginLayoutParams params) {
        this.params = params;
    }
}

package com.kwai.opensdk.allin.internal.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In full screen the window is not resized for the soft keyboard (Android bug 5497). This resizes
 * the content view's child to the visible frame instead and reports when the keyboard shows or
 * hides.
 */
public class AndroidBug5497Workaround {

    public interface KeyBoardVisibleListener {
        void onChange(boolean visible);
    }

    private final View childOfContent;
    private final KeyBoardVisibleListener listener;
    private int usableHeightPrevious;
    private boolean keyboardVisible;

    public static void assistActivity(Activity activity, KeyBoardVisibleListener listener) {
        new AndroidBug5497Workaround(activity, listener);
    }

    private AndroidBug5497Workaround(Activity activity, KeyBoardVisibleListener listener) {
        this.listener = listener;
        ViewGroup content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the height hidden: the keyboard is showing.
            boolean visible = heightDifference > usableHeightSansKeyboard / 4;
            ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
            params.height = visible ? usableHeightNow : usableHeightSansKeyboard;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
            if (visible != keyboardVisible) {
                keyboardVisible = visible;
                listener.onChange(visible);
            }
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}

/*
 * Static helpers for banner placement. getPosition chooses where a banner goes. showBannerView
 * sizes the holder's view, attaches it to the activity's decor view and records that view as the
 * container. removeBannerView later detaches the view from that recorded container.
 */
package com.kwai.allin.ad.impl.xiaomi;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kwai.allin.ad.Param;
import com.kwai.allin.ad.Position;

import java.util.Map;

public class BannerUtils
{
    public static Position getPosition(Map<String, Object> paramMap, Param param)
    {
        // Never returns null. The order is a Position under the "position" key, then the config's
        // banner position, then a default. A value under that key that is not a Position throws
        // ClassCastException.
        Position position = null;
        if (paramMap != null && paramMap.containsKey("position"))
        {
            position = (Position) paramMap.get("position");
        }
        if (position == null && param != null)
        {
            position = param.getBannerPosition();
        }
        if (position == null)
        {
            position = new Position();
        }
        return position;
    }

    public static void removeBannerView(HolderBanner holderBanner)
    {
        if (holderBanner == null)
        {
            return;
        }
        FrameLayout container = holderBanner.getContainer();
        if (container != null)
        {
            container.removeView(holderBanner.getFrameLayout());
        }
    }

    public static void showBannerView(Activity activity, HolderBanner holderBanner)
    {
        FrameLayout view = holderBanner.getFrameLayout();
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        ViewGroup.MarginLayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Fit mode sizes the banner from the shorter side of the decor view, minus the side
        // margins, and keeps the measured aspect ratio. Example: a 1920x1080 decor with margins of
        // 20 and 20 gives 1080 - 40 = 1040 wide. A measured 640x100 view then gives 1040*100/640 =
        // 162 high after integer division.
        if (holderBanner.getPosition().isNeedFit())
        {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) lp).gravity = holderBanner.getPosition().gravity;
            view.measure(0, 0);
            int bannerWidth = width;
            if (width > height)
            {
                bannerWidth = height;
            }
            // Any side margin also adds LEFT gravity, so the left margin places the narrowed
            // banner from the left edge.
            if (holderBanner.getPosition().getMarginLeft() != 0 || holderBanner.getPosition().getMarginRight() != 0)
            {
                bannerWidth = bannerWidth - holderBanner.getPosition().getMarginRight() - holderBanner.getPosition().getMarginLeft();
                ((FrameLayout.LayoutParams) lp).gravity = ((FrameLayout.LayoutParams) lp).gravity | Gravity.LEFT;
            }

            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0)
            {
                lp.width = bannerWidth;
                lp.height = bannerWidth * view.getMeasuredHeight() / view.getMeasuredWidth();
            }
            else
            {
                // With nothing measured, a 6.4:1 ratio is used instead. For example, 1040 wide
                // gives (int)(1040/6.4) = 162 high.
                lp.width = bannerWidth;
                lp.height = (int) (bannerWidth / 6.4f);
            }
        }
        else if (holderBanner.getPosition().getParams() != null)
        {
            // Otherwise the Position's own layout params are used, or WRAP_CONTENT if it has none.
            // The margins below apply in every case.
            lp = holderBanner.getPosition().getParams();
        }

        lp.setMargins(holderBanner.getPosition().getMarginLeft(), holderBanner.getPosition().getMarginTop(), holderBanner.getPosition().getMarginRight(), holderBanner.getPosition().getMarginBottom());

        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the view is detached first.
        ViewParent parent = view.getParent();
        if (parent != null)
        {
            ((ViewGroup) parent).removeView(view);
        }

        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
        // Recorded so that removeBannerView and BannerADHandler's hide and visibility checks act
        // on this decor view.
        holderBanner.setContainer(container);
        container.addView(view, lp);

    }
}

/*
 * Overlay page that shows an anti-addiction tip, with text taken from the intent, an optional
 * close button and an OK button that asks the delegate to force a logout. The static tipIntent and
 * the static lifecycle listener work together. Constructing a page records its intent and
 * registers the listener. While both are in place, each newly created activity that has no host,
 * while some host exists, gets a fresh copy of the tip pushed onto a new host. dismiss unregisters
 * the listener and clears tipIntent, which stops that propagation.
 */
package com.kwai.opensdk.allin.internal.addiction;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.opensdk.allin.internal.GlobalData;
import com.kwai.opensdk.allin.internal.fusion.ActivityLifeCycleListener;
import com.kwai.opensdk.allin.internal.fusion.ActivityLifeCycleListenerImpl;
import com.kwai.opensdk.allin.internal.utils.ResUtil;

public class AddictionTipOverlay extends OverlayPage {

    private TextView titleView;
    private TextView messageView;
    private TextView okButton;
    private TextView cancelButton;

    private ImageView closeButton;

    private String tipInfo;
    private boolean canClose;

    private View rootView;

    /**
     * Shared by all instances; it holds the intent of the last tip created so the listener can
     * rebuild it in another activity. Null means no tip is pending.
     */
    private static Intent tipIntent;

    private static ActivityLifeCycleListener lifecycleListener = new ActivityLifeCycleListenerImpl() {

        @Override
        public void onCreate(Activity activity) {
            if (OverlayHost.find(activity) == null) {
                // hasHosts shows that a tip is currently displayed somewhere. Without a pending
                // intent the new activity is left alone.
                if (OverlayHost.hasHosts() && tipIntent != null) {
                    AddictionTipOverlay page = new AddictionTipOverlay(activity, tipIntent);
                    OverlayHost host = OverlayHost.find(activity);
                    if (host == null) {
                        host = OverlayHost.create(activity);
                    }
                    host.push(page);
                }
            }
        }

    };

    public AddictionTipOverlay(Activity activity, Intent intent) {
        super(activity, intent);

        // Recorded before the extras are read so a later copy in another activity uses the same
        // tip text and close setting.
        tipIntent = intent;
        handleIntent(intent);

        rootView = LayoutInflater.from(activity).inflate(ResUtil.getLayout(activity, "allin_kwai_simple_tip"), null);
        bindViews();

        // Each instance registers the same static listener; dismiss removes it.
        GlobalData.addActivityLifeCycleListener(lifecycleListener);
    }

    @Override
    public View createView() {
        return rootView;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        if (intent != null) {
            tipInfo = intent.getStringExtra("extra_tip_info");
            // Defaults to false, so the close button stays hidden unless the extra is present and
            // true.
            canClose = intent.getBooleanExtra("extra_can_close", false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        GlobalData.removeActivityLifeCycleListener(lifecycleListener);
        tipIntent = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // The existing rootView is reused: views are looked up again and texts and listeners
        // reapplied, so a new intent changes the shown tip without inflating again.
        bindViews();
    }

    public void bindViews() {
        titleView = rootView.findViewById(ResUtil.getId(getActivity(), "tv_dialog_title"));
        messageView = rootView.findViewById(ResUtil.getId(getActivity(), "tv_dialog_message"));
        okButton = rootView.findViewById(ResUtil.getId(getActivity(), "tv_dialog_ok"));
        cancelButton = rootView.findViewById(ResUtil.getId(getActivity(), "tv_dialog_cancel"));
        closeButton = rootView.findViewById(ResUtil.getId(getActivity(), "close_btn"));

        titleView.setText(ResUtil.getString(getActivity(), "kwai_tip_addiction_title"));
        messageView.setText(tipInfo);
        okButton.setText(ResUtil.getString(getActivity(), "kwai_tip_normal_i_know"));

        if (canClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a delegate, OK only dismisses the tip. With one, it first asks the
                // delegate to log out.
                if (AntiAddictionHostingManager.getDelegate() != null) {
                    AntiAddictionHostingManager.getDelegate().forceLogout();
                }
                dismiss();
            }
        });

        // The layout's cancel button and center divider are hidden when present, leaving OK as the
        // single action. A layout without them is tolerated.
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
            View divider = rootView.findViewById(ResUtil.getId(getActivity(), "divide_center"));
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

}

/*
 * Screen that exists only to ask for the phone-state permission and then close. A caller starts it
 * through the static launcher, onCreate issues the runtime request, and the result is passed to
 * the SDK client before the activity finishes.
 */
package com.kwai.opensdk.allin.internal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.internal.utils.PermissionUtil;

public class AllInImeiPermissionRequestActivity extends Activity {

    private boolean requestPermission() {
        // Runtime permission requests exist only from API 23. Below that the method returns false,
        // so onCreate finishes at once and no result callback arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    PermissionUtil.PermissionType.READ_PHONE_STATE.getRequestCode());
            return true;
        }
        return false;
    }

    public static void startActivityForRequestPermission(Activity activity) {
        activity.startActivity(new Intent(activity, AllInImeiPermissionRequestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!requestPermission()) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The SDK client receives the raw result arrays. Finishing right after means each launch
        // of this screen serves exactly one request.
        AllInSDKClient.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        finish();
    }
}

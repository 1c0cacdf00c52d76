/*
 * Ties each runtime permission kind to a fixed request code; only READ_PHONE_STATE is defined,
 * with 1001.
 */
package com.kwai.opensdk.allin.internal.utils;

public class PermissionUtil {

    public enum PermissionType {
        READ_PHONE_STATE(1001);

        private final int requestCode;

        PermissionType(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }
}

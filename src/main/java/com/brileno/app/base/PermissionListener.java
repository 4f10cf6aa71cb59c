/*
 * Permission-request callback: onGranted on success, or onDenied with the list of denied
 * permissions.
 */
package com.brileno.app.base;

import java.util.List;

public interface PermissionListener {
    void onGranted();
    void onDenied(List<String> deniedPermissions);
}

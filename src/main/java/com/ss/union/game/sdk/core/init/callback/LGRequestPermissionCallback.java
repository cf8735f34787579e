package com.ss.union.game.sdk.core.init.callback;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface LGRequestPermissionCallback {

    /**
     * 权限申请结果
     *
     * @param permissions 授权的权限
     * @param denyPermissions 被拒绝的权限
     */
    void onRequestPermissionResult(List<String> permissions, List<String> denyPermissions);
}

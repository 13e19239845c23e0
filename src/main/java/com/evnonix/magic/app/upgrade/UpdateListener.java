package com.evnonix.magic.app.upgrade;

import com.evnonix.magic.api.SysApi;

/**
 * 升级检查结果通知
 */
public interface UpdateListener {
    /**
     * 获取升级检查结果
     *
     * @param updateResult 升级检查结果
     */
    void onUpdateResult(SysApi.UpdateResult updateResult);

    /**
     * 获取检查结果出错
     */
    void onError(Throwable throwable);
}

/*
 * A process-wide holder for the last config set. It stays null until setConfig is called, and
 * access is not synchronized.
 */
package com.bramerel.synthesis.diy.util

import com.bramerel.synthesis.diy.loginAndVip.model.VipConfigModel

object VipConfigHolder {
    private var config: VipConfigModel? = null

    @JvmStatic
    fun getConfig(): VipConfigModel? = config

    @JvmStatic
    fun setConfig(model: VipConfigModel?) {
        config = model
    }
}

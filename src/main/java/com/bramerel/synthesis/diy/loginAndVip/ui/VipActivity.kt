/*
 * Shows activity_vip and adds no setup beyond what BaseActivity does.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui

import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base2.BaseActivity

class VipActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun init() {

    }

}

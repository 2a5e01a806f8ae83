/*
 * Shows the about screen: a titled top bar with a back button, a fixed version label, and
 * customer-service QQ and working-hours text that appear only when ServiceConfig reports it has
 * loaded.
 */
package com.bramerel.synthesis.diy.activity

import android.annotation.SuppressLint
import android.view.View
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.ServiceConfig
import com.bramerel.synthesis.diy.base2.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_about_us

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        tv_app_version.text = "V2.7.5"


        // When the config has not loaded, both service views are set to GONE. They take no space,
        // and no empty QQ number is shown.
        if (ServiceConfig.loaded) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: " + ServiceConfig.serviceQq
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n" +
                    "非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }

    }
}

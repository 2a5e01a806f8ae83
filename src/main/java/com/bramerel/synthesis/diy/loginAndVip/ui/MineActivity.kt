package com.bramerel.synthesis.diy.loginAndVip.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.AboutUsActivity
import com.bramerel.synthesis.diy.activity.PrivacyActivity
import com.bramerel.synthesis.diy.adapter.BadgeCountAdapter
import com.bramerel.synthesis.diy.base.AdSdkInitializer
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent
import com.bramerel.synthesis.diy.support.CustomerServiceHelper
import com.moor.imkf.IMChatManager
import kotlinx.android.synthetic.main.activity_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {
    private val handler = RefreshHandler(Looper.getMainLooper())
    private lateinit var mAdapter: BadgeCountAdapter
    private var chatOpened = false//是否已打开客服会话

    override fun getLayoutId() = R.layout.activity_mine

    override fun init() {
        registerEventBus()
        topBar.setTitle("我的")
        topBar.addLeftBackImageButton().setOnClickListener { closeOnClick(it) }

        updateUserLabel()

        tv_personal.setOnClickListener { openUserCenterClick(it) }
        iv_vip.setOnClickListener { openVipCenterClick(it) }

        val list = arrayListOf<Int>().apply {
            add(R.mipmap.login_mine_personal)
            add(R.mipmap.icon_set_about_us)
            add(R.mipmap.profile_message)
            add(R.mipmap.icon_set_privacy_policy)
            add(R.mipmap.icon_set_user_agreement)
        }

        if(AdSdkInitializer.isSpecialChannel()){
            if(AdSdkInitializer.isAdOpen()){
                list.add(R.mipmap.icon_set_ad_on)
            }else{
                list.add(R.mipmap.icon_set_ad_off)
            }
        }

        mAdapter = BadgeCountAdapter(list)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        recycler_mine.layoutManager = LinearLayoutManager(this)
        (recycler_mine.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_mine.adapter = mAdapter
        handler.scheduleNext()
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun openUserCenterClick(view: View) {
        openUserCenter()
    }

    private fun openVipCenterClick(view: View) {
       openVipCenter()
    }

    private fun openUserCenter() {
        if (UserSession.getInstance().isLoggedIn) {
            startActivity<UserActivity>()
        } else {
            LoginIndexActivity.launch(this@MineActivity, false)
        }
    }

    private fun openVipCenter(){
        if (UserSession.getInstance().isLoggedIn) {
            startActivity<VipCenterActivity>()
        } else {
            LoginIndexActivity.launch(this@MineActivity, true)
        }
    }


    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mAdapter.getItem(position) as Int?) {
            R.mipmap.login_mine_personal -> {
                openUserCenter()
            }
            R.mipmap.icon_set_ad_on, R.mipmap.icon_set_ad_off->{
                if(AdSdkInitializer.isAdOpen()){
                    mAdapter.setData(position,R.mipmap.icon_set_ad_off)
                    AdSdkInitializer.setAdOpen(false)
                    Toast.makeText(this,"个性化推荐已关闭",Toast.LENGTH_SHORT).show()
                }else{
                    mAdapter.setData(position,R.mipmap.icon_set_ad_on)
                    AdSdkInitializer.setAdOpen(true)
                    Toast.makeText(this,"个性化推荐已开启",Toast.LENGTH_SHORT).show()
                }
            }
            R.mipmap.icon_set_privacy_policy -> {
                PrivacyActivity.start(context, 0)
            }
            R.mipmap.icon_set_user_agreement -> {
                PrivacyActivity.start(context, 1)
            }
            R.mipmap.profile_message -> {
                if (UserSession.getInstance().isLoggedIn) {
                    CustomerServiceHelper.getInstance().initChat()
                    chatOpened = true
                } else {
                    LoginIndexActivity.launch(context, false)
                }

            }
            R.mipmap.icon_set_about_us -> {
                startActivity<AboutUsActivity>()
            }
        }
    }

    private fun updateUserLabel() {
        if (UserSession.getInstance().isLoggedIn) {
            val user = UserSession.getInstance().user
            if ("1".equals(user.loginType)) {
                tv_personal.text = user.username
            } else {
                tv_personal.text = user.nickName
            }
        } else {
            tv_personal.text = "登录/注册"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        updateUserLabel()
    }

    private inner class RefreshHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (chatOpened) {//客服会话已打开时才查询未读消息
                if(this@MineActivity::mAdapter.isInitialized) {
                               val helper=CustomerServiceHelper.getInstance()
                               helper.getUnreadCount(object : IMChatManager.HttpUnReadListen {
                                   override fun getUnRead(value: Int) {
                                       mAdapter.setCount(value)
                                   }

                               })
                }
            }
            scheduleNext()
        }

        fun scheduleNext() = sendEmptyMessageDelayed(0x102, 3000)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

/*
 * Home screen: builds the entry buttons, the banner and a four-column function grid, all routed
 * through one media-picker contract whose request code decides the follow-up screen. At start it
 * also fetches a VIP card image for non-VIP users, shown in a dialog that leads to the VIP center.
 * It also fetches the VIP price config, which is cached in VipConfigHolder and fetched again on
 * every UserEvent. Network replies are tied to this activity's lifecycle through RxLife and
 * handled on the main thread.
 */
package com.bramerel.synthesis.diy.activity

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.view.PickerMediaContract
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.adapter.MineFunctionAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.entity.MineFunctionModel
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent
import com.bramerel.synthesis.diy.loginAndVip.model.VipCardConfigModel
import com.bramerel.synthesis.diy.loginAndVip.model.VipConfigModel
import com.bramerel.synthesis.diy.loginAndVip.ui.ImageDialog
import com.bramerel.synthesis.diy.loginAndVip.ui.MineActivity
import com.bramerel.synthesis.diy.loginAndVip.ui.VipCenterActivity
import com.bramerel.synthesis.diy.util.CheckVersionUtils
import com.bramerel.synthesis.diy.util.FuncSwitchUtils
import com.bramerel.synthesis.diy.util.VipConfigHolder
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class MainActivity : BaseAdActivity(){
    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Sends the user id with fixed form fields and caches the returned config. It does nothing
     * while logged out, so a price config only arrives after login through a later call.
     */
    private fun queryVipPrice(){
        if (UserSession.getInstance().isLoggedIn) {
            RxHttp.postForm("api/queryVipPriceByKey")
                .add("key","YOUR_APP_KEY")
                .add("userId",UserSession.getInstance().userId)
                .add("isNewOld",1)
                .add("bullet","welcome_page")
                .asClass(VipConfigModel::class.java)
                .to(RxLife.asOnMain(this))
                .subscribe({ model ->
                    if (model.code == 200) {
                        // The config is stored only on a 200 reply; on any other reply or a failed
                        // request the earlier config is kept.
                        VipConfigHolder.setConfig(model)
                    }
                }, {
                })
        }

    }

    private fun initView() {
        qib_setting.setOnClickListener { startActivity<MineActivity>() }

        banner.initBanner(this)
        qib_jigsaw.setOnClickListener { startActivity<JigsawModelActivity>() }


        // The AndroidX result API requires registration before the activity is started, so
        // initView must run during setup. One contract serves the buttons and the grid, and the
        // request code carried through the picker decides where the result goes.
        val contract = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) {
                // Code 1 sends every picked item to splicing, and code 2 sends only the first path
                // to synthesis. Any other code, e.g. 103 from the grid item at position 3, passes
                // that code on to picture editing together with the first path.
                when(result.requestCode) {
                    1 -> SplicingActivity.start(context, result.data)
                    2 -> SynthesisActivity.launch(context, result.firstPath)
                    else -> PictureEditingActivity.start(context, result.firstPath, result.requestCode)
                }
            }
        }
        qib_splicing.setOnClickListener{
            // Splicing asks for between 2 and 12 items; the other launches keep
            // PickerMediaParameter's defaults.
            contract.launch(PickerMediaParameter().min(2).max(12).requestCode(1))
        }
        qib_synthesis.setOnClickListener{
            contract.launch(PickerMediaParameter().requestCode(2))
        }


        rv.layoutManager = GridLayoutManager(com.zero.magicshow.common.utils.ContextHolder.context, 4)
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Eleven icons in four columns give three rows, with three items in the last. List order
        // is the position that the listener below turns into a request code.
        val mutableList = mutableListOf<MineFunctionModel>()
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_1))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_2))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_3))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_4))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_5))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_6))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_7))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_8))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_9))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_10))
        mutableList.add(MineFunctionModel(R.mipmap.ic_mine_11))
        val mineFunctionAdapter = MineFunctionAdapter(mutableList)
        rv.adapter = mineFunctionAdapter
        // Position 0 maps to code 100 and position 10 to 110, all outside 1 and 2, so every grid
        // item lands in the else branch of the result callback.
        mineFunctionAdapter.setListener { position, _ -> contract.launch(PickerMediaParameter().requestCode(100 + position)) }
    }


    /**
     * EventBus calls this on the main thread for each posted UserEvent, and the price config is
     * queried again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        queryVipPrice()

    }

    /**
     * VIP users skip the request entirely. For others, a 200 reply with a non-empty image URL is
     * the only path to the dialog.
     */
    private fun loadVipCardConfig() {
        if (UserSession.getInstance().isVip) {
            return
        }
        RxHttp.postForm("api/vip/queryVipCardConfig")
            .add("key", "YOUR_APP_KEY")
            .asClass(VipCardConfigModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({ model ->
                if (model.code == 200) {
                    //展示图片
                    //点击图片进入 会员页面
                    if (!model.obj.imageUrl.isNullOrEmpty()) {
                        // Glide decodes the image first, and the dialog opens only once the
                        // drawable is ready, so a failed load shows nothing.
                        Glide.with(context).load(model.obj.imageUrl)
                            .into(object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    ImageDialog.show(
                                        context,
                                        resource,
                                        object : ImageDialog.ImageDialogListener {
                                            override fun onImageClick() {
                                                // A tap on the card image opens the VIP center.
                                                VipCenterActivity.start(context)
                                            }
                                        })
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    }
                }
            }, {
                // A failed request shows no card.
            })
    }

    /**
     * Runs setup in this order: slide transition, views and picker registration, VIP card, price
     * config for logged-in users, then user reload, feature switches and version check. This
     * method does not wait for any of those results.
     */
    override fun init(){
        overridePendingTransition(com.zero.magicshow.common.R.anim.slide_left_in, com.zero.magicshow.common.R.anim.slide_left_out)
        initView()
        loadVipCardConfig()
        if (UserSession.getInstance().isLoggedIn) {
            queryVipPrice()
        }
        //拉取用户信息
        UserSession.getInstance().loadUser()
        FuncSwitchUtils.fetchSwitchValue()

        CheckVersionUtils.checkAppVersion()
    }
}

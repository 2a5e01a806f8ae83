/*
 * Shows a coupon popup that is 80% of the screen wide, lists the coupons of a VIP activity and
 * runs a countdown. onCreate inflates the layout, then finds the views, fills the list, wires the
 * two buttons and starts the countdown. The order matters because each later step uses views found
 * in findViews. Buy and close both cancel the timer, call the listener and dismiss. When the
 * countdown ends, only the coupon section is hidden and the dialog stays open. showCouponDialog
 * builds and shows it in one call.
 */
package com.bramerel.synthesis.diy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.adapter.CouponAdapter;
import com.bramerel.synthesis.diy.loginAndVip.model.CouponModel;
import com.bramerel.synthesis.diy.loginAndVip.model.VipActivityModel;
import com.bramerel.synthesis.diy.view.MaxLimitRecyclerView;
import com.bramerel.synthesis.diy.view.countdowntime.CountDownTimerView;

import java.util.List;

public class CouponDialog extends Dialog {
    private ImageView buyImage;
    private TextView closeText;
    private CountDownTimerView countDownView;
    public  CouponDialogListener listener;
    private CouponAdapter couponAdapter;
    /**
     * Passed unchanged to CountDownTimerView, which decides the time unit.
     */
    private long downTime;
    private TextView couponTip;
    private View couponDivider;
    /**
     * Stays null when no VipActivityModel is given; findViews and setupCouponList both receive
     * that null.
     */
    private List<CouponModel> coupons;
    public MaxLimitRecyclerView couponList;

    public interface CouponDialogListener {

        void doBuy();

        void onClose();
    }

    public CouponDialog(Context context,VipActivityModel vipActivityModel,long downTime, CouponDialogListener listener) {

        super(context, R.style.Dialog);
        this.listener = listener;
        this.downTime = downTime;
        if (vipActivityModel != null) {
            this.coupons = vipActivityModel.getCouponList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        adjustWindowWidth();
        // Together with setCancelable(false), neither an outside touch nor the back key closes the
        // dialog, so only the buy and close buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViews();
        setupCouponList();
        bindClicks();
        startCountDown();
    }

    private void adjustWindowWidth() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // For example, a display 1080 px wide gives a window 864 px wide; the fraction is
        // truncated toward zero by the cast.
        layoutParams.width = (int) (width * 0.8);
        getWindow().setAttributes(layoutParams);
    }

    private void findViews() {
        buyImage =  findViewById(R.id.buyImage);
        closeText =  findViewById(R.id.closeText);
        couponTip =  findViewById(R.id.couponTip);
        countDownView =  findViewById(R.id.countDownView);
        couponDivider =  findViewById(R.id.couponDivider);
        couponList =  findViewById(R.id.couponList);
        // With no coupons, only the tip and divider are hidden here; the list view stays visible
        // and setupCouponList still hands it the same null or empty value.
        if (coupons == null || coupons.isEmpty()) {
            couponTip.setVisibility(View.GONE);
            couponDivider.setVisibility(View.GONE);
        }
    }

    private void setupCouponList() {
        couponAdapter = new CouponAdapter();
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        couponList.setAdapter(couponAdapter);
        couponAdapter.setList(coupons);
    }

    private void bindClicks() {
        buyImage.setOnClickListener(view -> onBuyClick(view));
        closeText.setOnClickListener(view -> onCloseClick(view));
    }

    private void startCountDown() {
        countDownView.setDownTime(downTime);
        // The timer is given its listener before startDownTimer, so the finish callback is in
        // place before counting begins.
        countDownView.setDownTimerListener(() -> onCountDownFinished());
        countDownView.startDownTimer();
    }

    private void onBuyClick(View view) {
        if (listener != null) {
            listener.doBuy();
        }
        // The dialog is dismissed even when no listener is set. The countdown is cancelled first,
        // as on the close path.
        if (countDownView != null) {
            countDownView.cancelDownTimer();
        }
        dismiss();
    }

    /**
     * Expiry neither dismisses the dialog nor calls the listener; the buy and close buttons stay
     * usable.
     */
    private void onCountDownFinished() {
        hideViews();
    }

    /**
     * The timer is cancelled before onClose runs and before dismiss, so the finish callback cannot
     * fire on a closed dialog.
     */
    private void onCloseClick(View view) {
        if (countDownView != null) {
            countDownView.cancelDownTimer();
        }
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    private void hideViews() {
        couponDivider.setVisibility(View.GONE);
        couponTip.setVisibility(View.GONE);
        couponList.setVisibility(View.GONE);
    }

    public static void showCouponDialog(Context context,VipActivityModel vipActivityModel,long downTime, CouponDialogListener listener) {
        new CouponDialog(context, vipActivityModel,downTime, listener).show();
    }
}

/*
 * Butter Knife binder that finds splash_container in the source view and assigns it to
 * LauncherActivity.mSplashContainer, throwing if it is missing or not a FrameLayout.
 */
package com.bramerel.synthesis.diy.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.synthesis.diy.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }
}

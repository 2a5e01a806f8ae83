package com.bramerel.synthesis.diy.loginAndVip.model

/**
 * 刷新用户信息
 */
class UserRefreshEvent

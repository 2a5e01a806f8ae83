package com.bramerel.synthesis.diy.base;

/**
 * 广告关闭事件，不携带任何数据
 */
public class AdCloseEvent {
}

package com.bramerel.synthesis.diy.entity.event

/**
 * An EventBus message told apart by its tag alone.
 */
class EventBusBean(val tag: Int)

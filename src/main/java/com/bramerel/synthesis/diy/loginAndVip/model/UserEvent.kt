/*
 * Empty marker class with no fields, so an instance carries no data beyond its type.
 */
package com.bramerel.synthesis.diy.loginAndVip.model

class UserEvent

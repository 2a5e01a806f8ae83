/* Stand-in for Anko's AnkoInternals: builds the intent with the given extras and starts the activity. */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        // Anko's version adds no flags; this one adds FLAG_ACTIVITY_NEW_TASK when the context is
        // not an Activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is ArrayList<*> -> @Suppress("UNCHECKED_CAST") intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        context.startActivity(intent)
    }
}

/* Stand-in for androidx.activity.result.ActivityResultRegistry: registers a result callback at any point of
   its owner's life; the registration stays until its launcher is unregistered. */
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class ActivityResultRegistry {
    public abstract <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract,
                                                              ActivityResultCallback<O> callback);
}

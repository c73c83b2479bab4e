/* Stand-in for Google Mobile Ads' AdLoadCallback (stubs/): what each ad's load callback answers. */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(@NonNull T ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}

/* Stand-in for Google Mobile Ads' OnPaidEventListener (stubs/). */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public interface OnPaidEventListener {
    void onPaidEvent(@NonNull AdValue adValue);
}

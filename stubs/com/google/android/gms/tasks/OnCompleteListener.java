/* Stand-in for Google Play services' OnCompleteListener (stubs/), for the Firebase stand-ins. */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}

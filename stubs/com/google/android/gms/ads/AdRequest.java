/* Stand-in for Google Mobile Ads' AdRequest (stubs/): a request with nothing set. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

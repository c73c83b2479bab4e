/* Stand-in for Google Mobile Ads' ResponseInfo (stubs/): the network that served an ad is the stand-in. */
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return StandInAd.class.getName();
    }
}

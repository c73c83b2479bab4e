/* Stand-in for Google Mobile Ads' RewardItem (stubs/): what a rewarded ad grants. */
package com.google.android.gms.ads.rewarded;

/**
 * Unlike the real RewardItem, this has no getAmount or getType.
 */
public class RewardItem {
}

// Stand-in for the ads SDK's RewardedVideoAd, which the registry does not serve: a plain type so that
// QuizActivity's field compiles. The app calls none of its members; it shows no ads.
package com.google.android.gms.ads.reward;

/**
 * Declares nothing in this stub, unlike the ads SDK's RewardedVideoAd, which declares loadAd, show
 * and setRewardedVideoAdListener.
 */
public interface RewardedVideoAd {
}

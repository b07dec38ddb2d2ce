/*
 * Fixed label strings for tracked user actions (sign-ups, video and song playback, sharing,
 * favourites, offline saves and subscription periods), held as public static fields so any class
 * can use them without an instance.
 */
package com.sydetix.vodafone_ghana;

public class AdjustKeys {


    /**
     * The fields are not final, so any code can reassign a label at run time.
     */
    public static String facebookLogin="Sign Up FB";
    public static String googleLogin="Sign Up Google";
    public static String emailRegister="Sign Up Email";
    public static String youTubeVideo="Video Streamed";
    public static String setFav="Added to favorite";
    public static String shareFB="Facebook Share";
    public static String shareTwitter="Twitter Share";
    public static String playSong="Song Played";
    public static String savedOffline="Saved Offline";
    public static String subscription_trial="Subscription Tria";
    public static String subscription_daily="Subscription Daily";
    public static String subscription_weekly="Subscription Weekly";
    public static String subscription_monthly="Subscription Monthly";
    public static String subscription_other="Subscription Other";

}

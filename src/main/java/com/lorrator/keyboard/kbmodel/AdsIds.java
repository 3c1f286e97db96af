/*
 * A plain bean of ad unit id strings and on/off flags, split into an unprefixed group and a group
 * of fields prefixed fb_. It holds no logic: each setter stores its argument as given, with no
 * check, and each getter returns the field. A new instance starts with every String null and every
 * boolean false unless a constructor or setter sets it.
 */
package com.lorrator.keyboard.kbmodel;

public class AdsIds {

    private String app_id;
    private String banner_id;
    private String interstitial_id;
    private String native_id;
    /**
     * Primitive boolean, so it reads false until it is set; it cannot be null.
     */
    private boolean splash_ads;
    //am
    private boolean admob_status;
    //fb
    private boolean facebook_status;
    /**
     * The fb_ ids are set only through their setters, since neither constructor touches them.
     */
    private String fb_app_id;
    private String fb_banner_id;
    /**
     * A second banner id, stored apart from fb_banner_id so that two separate banners can each
     * have their own id.
     */
    private String fb_banner_two_id;
    private String fb_interstitial_id;
    private String fb_native_id;
    private String fb_native_two_id;
    private String fb_native_banner_id;
    private String fb_rectangle_banner_id;
    /**
     * The accessors for this field drop its "is" prefix and are named isKeyboardAdmob and
     * setKeyboardAdmob.
     */
    private boolean isKeyboardAdmob;
    private boolean isKeyboardFB;


    public String getFb_banner_two_id() {
        return fb_banner_two_id;
    }

    public void setFb_banner_two_id(String fb_banner_two_id) {
        this.fb_banner_two_id = fb_banner_two_id;
    }

    public String getFb_native_two_id() {
        return fb_native_two_id;
    }

    public void setFb_native_two_id(String fb_native_two_id) {
        this.fb_native_two_id = fb_native_two_id;
    }

    public boolean isKeyboardAdmob() {
        return isKeyboardAdmob;
    }

    public void setKeyboardAdmob(boolean keyboardAdmob) {
        isKeyboardAdmob = keyboardAdmob;
    }

    public boolean isKeyboardFB() {
        return isKeyboardFB;
    }

    public void setKeyboardFB(boolean keyboardFB) {
        isKeyboardFB = keyboardFB;
    }

    /**
     * Leaves every id null and every flag false.
     */
    public AdsIds() {
    }

    /**
     * Sets only the four unprefixed ids; the fb_ ids stay null and all flags stay false.
     */
    public AdsIds(String app_id, String banner_id, String interstitial_id, String native_id) {
        this.app_id = app_id;
        this.banner_id = banner_id;
        this.interstitial_id = interstitial_id;
        this.native_id = native_id;
    }

    public String getApp_id() {
        return app_id;
    }

    /**
     * Null and empty strings are stored unchanged.
     */
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getInterstitial_id() {
        return interstitial_id;
    }

    public void setInterstitial_id(String interstitial_id) {
        this.interstitial_id = interstitial_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public boolean isSplash_ads() {
        return splash_ads;
    }

    public void setSplash_ads(boolean splash_ads) {
        this.splash_ads = splash_ads;
    }

    public boolean isAdmob_status() {
        return admob_status;
    }

    /**
     * Only stores the flag; this class does not check it against any id.
     */
    public void setAdmob_status(boolean admob_status) {
        this.admob_status = admob_status;
    }


    public String getFb_app_id() {
        return fb_app_id;
    }

    public void setFb_app_id(String fb_app_id) {
        this.fb_app_id = fb_app_id;
    }

    public String getFb_banner_id() {
        return fb_banner_id;
    }

    public void setFb_banner_id(String fb_banner_id) {
        this.fb_banner_id = fb_banner_id;
    }

    public String getFb_interstitial_id() {
        return fb_interstitial_id;
    }

    public void setFb_interstitial_id(String fb_interstitial_id) {
        this.fb_interstitial_id = fb_interstitial_id;
    }

    public String getFb_native_id() {
        return fb_native_id;
    }

    public void setFb_native_id(String fb_native_id) {
        this.fb_native_id = fb_native_id;
    }


    public boolean isFacebook_status() {
        return facebook_status;
    }

    /**
     * Stored on its own, separate from the keyboard-specific flag isKeyboardFB.
     */
    public void setFacebook_status(boolean facebook_status) {
        this.facebook_status = facebook_status;
    }

    public String getFb_native_banner_id() {
        return fb_native_banner_id;
    }

    public void setFb_native_banner_id(String fb_native_banner_id) {
        this.fb_native_banner_id = fb_native_banner_id;
    }

    public String getFb_rectangle_banner_id() {
        return fb_rectangle_banner_id;
    }

    public void setFb_rectangle_banner_id(String fb_rectangle_banner_id) {
        // Last of the plain setters, with no check, like all the others.
        this.fb_rectangle_banner_id = fb_rectangle_banner_id;
    }

}

/*
 * Each setter stores its argument in one field of the single UiSettings that the builder creates
 * up front, and returns the builder so that calls can be chained. build() hands back that same
 * instance, so setters called after build() still change it. Nothing in this stub reads the fields
 * back.
 */
package com.mob.secverify.datatype;

import android.graphics.drawable.Drawable;

/**
 * Plain stand-in for the Mob SecVerify SDK: the look of the one-tap sign-in page. The builder only
 * keeps the values set (the page never opens here).
 */
public class UiSettings {

    private boolean immersiveTheme;
    private boolean immersiveStatusTextColorBlack;
    private int navCloseImgId;
    private boolean logoHidden;
    private int sloganOffsetY;
    private int sloganTextColor;
    private int sloganTextSize;
    private int numberColorId;
    private int numberSizeId;
    private Drawable loginBtnImg;
    private String loginBtnText;
    private int loginBtnTextColorId;
    private int loginBtnTextSize;
    private int loginBtnWidth;
    private int loginBtnHeight;
    private boolean switchAccHidden;
    private String agreementTextStart;
    private int agreementColorId;
    private String agreementCmccText;
    private String agreementCuccText;
    private String agreementCtccText;
    private int agreementBaseTextColorId;
    private String agreementTextAnd1;
    private String cusAgreementName1;
    private String cusAgreementUrl1;
    private int cusAgreementColor1;
    private String agreementTextAnd2;
    private String cusAgreementName2;
    private String cusAgreementUrl2;
    private int cusAgreementColor2;
    private String agreementTextEnd;
    private int agreementOffsetBottomY;
    private boolean fadeAnim;

    public static class Builder {

        private final UiSettings settings = new UiSettings();

        public Builder setImmersiveTheme(boolean immersiveTheme) {
            settings.immersiveTheme = immersiveTheme;
            return this;
        }

        public Builder setImmersiveStatusTextColorBlack(boolean immersiveStatusTextColorBlack) {
            settings.immersiveStatusTextColorBlack = immersiveStatusTextColorBlack;
            return this;
        }

        public Builder setNavCloseImgId(int navCloseImgId) {
            settings.navCloseImgId = navCloseImgId;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            settings.logoHidden = logoHidden;
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            settings.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            settings.sloganTextColor = sloganTextColor;
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            settings.sloganTextSize = sloganTextSize;
            return this;
        }

        public Builder setNumberColorId(int numberColorId) {
            settings.numberColorId = numberColorId;
            return this;
        }

        public Builder setNumberSizeId(int numberSizeId) {
            settings.numberSizeId = numberSizeId;
            return this;
        }

        public Builder setLoginBtnImgId(Drawable loginBtnImg) {
            settings.loginBtnImg = loginBtnImg;
            return this;
        }

        public Builder setLoginBtnTextId(String loginBtnText) {
            settings.loginBtnText = loginBtnText;
            return this;
        }

        public Builder setLoginBtnTextColorId(int loginBtnTextColorId) {
            settings.loginBtnTextColorId = loginBtnTextColorId;
            return this;
        }

        public Builder setLoginBtnTextSize(int loginBtnTextSize) {
            settings.loginBtnTextSize = loginBtnTextSize;
            return this;
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            settings.loginBtnWidth = loginBtnWidth;
            return this;
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            settings.loginBtnHeight = loginBtnHeight;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            settings.switchAccHidden = switchAccHidden;
            return this;
        }

        public Builder setAgreementTextStart(String agreementTextStart) {
            settings.agreementTextStart = agreementTextStart;
            return this;
        }

        public Builder setAgreementColorId(int agreementColorId) {
            settings.agreementColorId = agreementColorId;
            return this;
        }

        public Builder setAgreementCmccText(String agreementCmccText) {
            settings.agreementCmccText = agreementCmccText;
            return this;
        }

        public Builder setAgreementCuccText(String agreementCuccText) {
            settings.agreementCuccText = agreementCuccText;
            return this;
        }

        public Builder setAgreementCtccText(String agreementCtccText) {
            settings.agreementCtccText = agreementCtccText;
            return this;
        }

        public Builder setAgreementBaseTextColorId(int agreementBaseTextColorId) {
            settings.agreementBaseTextColorId = agreementBaseTextColorId;
            return this;
        }

        public Builder setAgreementTextAnd1(String agreementTextAnd1) {
            settings.agreementTextAnd1 = agreementTextAnd1;
            return this;
        }

        public Builder setCusAgreementNameId1(String cusAgreementName1) {
            settings.cusAgreementName1 = cusAgreementName1;
            return this;
        }

        public Builder setCusAgreementUrl1(String cusAgreementUrl1) {
            settings.cusAgreementUrl1 = cusAgreementUrl1;
            return this;
        }

        public Builder setCusAgreementColor1(int cusAgreementColor1) {
            settings.cusAgreementColor1 = cusAgreementColor1;
            return this;
        }

        public Builder setAgreementTextAnd2(String agreementTextAnd2) {
            settings.agreementTextAnd2 = agreementTextAnd2;
            return this;
        }

        public Builder setCusAgreementNameId2(String cusAgreementName2) {
            settings.cusAgreementName2 = cusAgreementName2;
            return this;
        }

        public Builder setCusAgreementUrl2(String cusAgreementUrl2) {
            settings.cusAgreementUrl2 = cusAgreementUrl2;
            return this;
        }

        public Builder setCusAgreementColor2(int cusAgreementColor2) {
            settings.cusAgreementColor2 = cusAgreementColor2;
            return this;
        }

        public Builder setAgreementTextEnd(String agreementTextEnd) {
            settings.agreementTextEnd = agreementTextEnd;
            return this;
        }

        public Builder setAgreementOffsetBottomY(int agreementOffsetBottomY) {
            settings.agreementOffsetBottomY = agreementOffsetBottomY;
            return this;
        }

        public Builder setFadeAnim(boolean fadeAnim) {
            settings.fadeAnim = fadeAnim;
            return this;
        }

        public UiSettings build() {
            return settings;
        }
    }
}

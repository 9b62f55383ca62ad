/*
 * Decoded offer response: a list of ads, each with text, media, a click target and an invalid
 * time. Ads are held as AdInfo, and Image serves for pictures, icons and provider logos alike,
 * each described by a URL and a size.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseAdInfo {
    @SerializedName("ads")
    private List<AdInfo> adInfos;

    public List<AdInfo> getAdInfos() {
        return adInfos;
    }


    /**
     * One picture reference; width and height are floats and stay 0 when the server omits them.
     */
    public static class Image {
        @SerializedName("height")
        private float height;
        @SerializedName("url")
        private String url;
        @SerializedName("width")
        private float width;

        public float getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public float getWidth() {
            return width;
        }
    }

    /**
     * One ad as the server sends it; content and pid have setters, so callers can replace them
     * after decoding.
     */
    public static class AdInfo implements Serializable {
        @SerializedName("asset_id")
        private String assetId;
        @SerializedName("ad_type")
        private String adType;
        @SerializedName("asset_type")
        private String assetType;
        /**
         * Starts as an empty string rather than null, so it stays empty when the JSON has no pid.
         */
        @SerializedName("pid")
        private String pid = "";
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("images")
        private List<Image> images;
        @SerializedName("video")
        private String video;
        @SerializedName("click_url")
        private String clickUrl;
        @SerializedName("icon")
        private Image icon;
        /**
         * Decoded as a long; it stays 0 when the server sends no invalid_time.
         */
        @SerializedName("invalid_time")
        private long invalidTime;
        /**
         * Kept as text rather than parsed as a number.
         */
        @SerializedName("evaluate_score")
        private String evaluateScore;
        @SerializedName("provider_logo")
        private Image providerLogo;

        public String getAdType() {
            return adType;
        }

        public String getAssetId() {
            return assetId;
        }

        public String getAssetType() {
            return assetType;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getContent() {
            return content;
        }

        public String getEvaluateScore() {
            return evaluateScore;
        }

        public Image getIcon() {
            return icon;
        }

        public List<Image> getImages() {
            return images;
        }

        public long getInvalidTime() {
            return invalidTime;
        }

        public Image getProviderLogo() {
            return providerLogo;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}

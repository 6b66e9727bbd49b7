/*
 * Holds a parsed LUMEN ad response as plain public fields: a status code and message, the request
 * id, a list of ads, the slot's settings and budget data. Each ad carries its bid price,
 * interaction links, creative material, logo and lists of tracker URLs. AdDataUtil and AdDataProxy
 * read it. They take the first ad's bidPrice as the eCPM and read slotData for the slot id and the
 * tracker retry timeout.
 */
package com.torrotra.sdk.ling.st.entity;

import java.util.ArrayList;
import java.util.List;

/** The ad response of the LUMEN client (code 0 = success). */
public class BidResponseEntity {
    public int code;
    public String msg;
    public String requestId;
    /**
     * May be null or empty; AdDataUtil.hasAd checks both before getFirstAd takes index 0, so only
     * the first ad is ever read for price.
     */
    public List<AdsBean> ads;
    public SlotDataBean slotData;
    public BudgetDataBean budgetData;

    public static class AdsBean {
        /**
         * AdDataProxy.getEcpm returns this for the first ad; a response without ads reports 0
         * instead.
         */
        public double bidPrice;
        public int bidType;
        public BtnInteractionInfoBean btnInteractionInfo;
        public MaterialBean material;
        public LogoInfoBean logoInfo;
        public TracksBean tracks;

        public static class BtnInteractionInfoBean {
            public int interactionType;
            public String deeplinkUrl;
            public String landingUrl;
        }

        public static class MaterialBean {
            public String title;
            public String description;
            public int spaceScene;
            /**
             * These lists have no initializer, so they stay null unless the parsed data fills
             * them.
             */
            public List<ImagesBean> images;
            public List<VideosBean> videos;

            public static class ImagesBean {
                public String imageUrl;
                public int width;
                public int height;
            }

            public static class VideosBean {
                public String videoUrl;
                public CoverImageBean coverImage;

                public static class CoverImageBean {
                    public String imageUrl;
                }
            }
        }

        public static class LogoInfoBean {
            public String logoTitle;
            public LogoImageBean logoImage;

            public static class LogoImageBean {
                public String imageUrl;
            }
        }

        public static class TracksBean {
            /**
             * Unlike the material lists, the tracker lists start out empty rather than null, so a
             * response that omits them still gives lists that can be iterated.
             */
            public List<String> viewMonitorUrls = new ArrayList<>();
            public List<String> clickMonitorUrls = new ArrayList<>();
            public List<String> deepTrackSuccessMonitorUrls = new ArrayList<>();
            public List<String> deepTrackFailMonitorUrls = new ArrayList<>();
            public List<String> videoViewMonitorUrls = new ArrayList<>();
        }
    }

    public static class SlotDataBean {
        public int autoCloseCountdown;
        public int drawType;
        public boolean interstitialAdAutoClose;
        public int materialType;
        public int ctrTriggerMode;
        public int clickRegion;
        public boolean resetSensitivityAfterResponse;
        public int settingCrType;
        public double shakeAccelerationThreshold;
        public double shakeOperationTime;
        public double shakeRotationAngleThreshold;
        public String slotId;
        public int slotShowType;
        public int splashScreenRedirectBehavior;
        public String templateType;
        /**
         * AdDataProxy.getTrackRetryTimeout reads this as milliseconds; 0 or a negative value makes
         * it fall back to 60000.
         */
        public long trackMaxRetryTimeout;
        public String rewardName;
        public int rewardCount;
        public int serverVerify;
        public int shakeAutoInvalid;
        public double shakeInvalidTime;
        public int interstitialRedirectBehavior;
        public double rewardCountdownVideo;
        public double rewardCountdownImage;
        public int groupFilterId;
        public boolean enableShakeBothWays;
        public boolean ctrOptimization;
        public boolean ctrFrequencyLimit;
        public double ctrAutoTriggerDelayMin;
        public double ctrAutoTriggerDelayMax;
        public double ctrTriggerProbability;
        public double ctrTriggerInterval;
        public boolean clickCallbackSwitch;
        public double clickCallbackRate;
        public List<CtrClickCountUpperLimitItem> ctrClickCountUpperLimitTime;

        public static class CtrClickCountUpperLimitItem {
            public int count;
            public List<Integer> times;
        }
    }

    public static class BudgetDataBean {
        public int adExpire;
    }
}

/*
 * Carries one ad response as final strings plus the raw bytes of fields that were not mapped, with
 * a shared adapter for its encoding.
 */
package cj.mobile.ad;

import okio.ByteString;

/** Ad response message read and written by AdResponseAdapter. */
public final class AdResponse {
    /**
     * One shared adapter instance, created when the class loads and used for every response.
     */
    public static final AdResponseAdapter ADAPTER = new AdResponseAdapter();
    /**
     * Values such as price, cr and countDown are kept as strings; nothing here parses or checks
     * them.
     */
    public final String requestId, testPlacement, title, actionResult, location, price, createAt, headImg, creative,
            screenshots, icon, platform, platformVersion, name, cr, images, countDown, actionTitle;
    /**
     * Holds the unmapped field bytes as given, so they stay with the message and are not dropped.
     */
    public final ByteString unknownFields;

    public AdResponse(String requestId, String testPlacement, String title, String actionResult, String location,
                      String price, String createAt, String headImg, String creative, String screenshots, String icon,
                      String platform, String platformVersion, String name, String cr, String images,
                      String countDown, String actionTitle, ByteString unknownFields) {
        // Each argument is stored unchanged; nulls are accepted and not checked.
        this.requestId = requestId;
        this.testPlacement = testPlacement;
        this.title = title;
        this.actionResult = actionResult;
        this.location = location;
        this.price = price;
        this.createAt = createAt;
        this.headImg = headImg;
        this.creative = creative;
        this.screenshots = screenshots;
        this.icon = icon;
        this.platform = platform;
        this.platformVersion = platformVersion;
        this.name = name;
        this.cr = cr;
        this.images = images;
        this.countDown = countDown;
        this.actionTitle = actionTitle;
        this.unknownFields = unknownFields;
    }

    /**
     * Returns the same ByteString that was passed to the constructor.
     */
    public ByteString unknownFields() {
        return unknownFields;
    }
}

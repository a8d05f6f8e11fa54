package com.rallelor.southpark.event;

// Carries the data needed to open the facebook share dialog
public class FacebookShareDialogEvent {

    /**
     * Both values are stored as given; null is not rejected, so receivers must handle it.
     */
    private final String shareText;
    private final String shareLink;

    public FacebookShareDialogEvent(String shareText, String shareLink) {
        this.shareText = shareText;
        this.shareLink = shareLink;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareLink() {
        return shareLink;
    }
}

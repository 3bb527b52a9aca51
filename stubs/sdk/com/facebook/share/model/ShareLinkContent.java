/* Stand-in for Facebook share: a shared link. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {
    public final Uri contentUrl;
    public final ShareHashtag hashtag;

    ShareLinkContent(Uri contentUrl, ShareHashtag hashtag) {
        this.contentUrl = contentUrl;
        this.hashtag = hashtag;
    }

    /**
     * hasContent is this stub's own method; the Facebook SDK's share content classes have none.
     */
    @Override
    public boolean hasContent() {
        return contentUrl != null && contentUrl.getScheme() != null;
    }

    public static class Builder {
        private Uri contentUrl;
        private ShareHashtag hashtag;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, hashtag);
        }
    }
}

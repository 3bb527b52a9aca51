/* Stand-in for Facebook share: a shared video. */
package com.facebook.share.model;

import java.io.File;

public class ShareVideoContent extends ShareContent<ShareVideoContent, ShareVideoContent.Builder> {
    public final ShareVideo video;

    ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    /**
     * Checks that the file exists; the Facebook SDK has no hasContent method.
     */
    @Override
    public boolean hasContent() {
        return video != null && video.localUrl != null && new File(video.localUrl.getPath()).isFile();
    }

    public static class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}

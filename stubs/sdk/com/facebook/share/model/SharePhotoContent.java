/* Stand-in for Facebook share: shared pictures. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent<SharePhotoContent, SharePhotoContent.Builder> {
    public final List<SharePhoto> photos;

    SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    /**
     * An override of this stub's own hasContent; the Facebook SDK defines no such method.
     */
    @Override
    public boolean hasContent() {
        for (SharePhoto photo : photos) {
            if (photo.bitmap != null) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}

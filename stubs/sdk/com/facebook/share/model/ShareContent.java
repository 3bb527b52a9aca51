/* Stand-in for Facebook share: what is shared. */
package com.facebook.share.model;

public abstract class ShareContent<P extends ShareContent<P, E>, E> {
    /** Whether there is something to share. */
    public abstract boolean hasContent();
}

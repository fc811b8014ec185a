// Stand-in for the image loader library's display options: memory caching and the image shown while loading.
package com.nostra13.universalimageloader.core;

public class DisplayImageOptions {

    private final boolean cacheInMemory;
    private final int loadingImageRes;

    private DisplayImageOptions(Builder builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.loadingImageRes = builder.loadingImageRes;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    /** Drawable resource shown while loading; 0 for none. */
    public int getLoadingImageRes() {
        return loadingImageRes;
    }

    public static class Builder {
        private boolean cacheInMemory = false;
        private int loadingImageRes = 0;

        public Builder() {
        }

        /** Keep decoded bitmaps in memory. */
        public Builder a(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        /** Drawable resource shown while loading. */
        public Builder a(int loadingImageRes) {
            this.loadingImageRes = loadingImageRes;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}

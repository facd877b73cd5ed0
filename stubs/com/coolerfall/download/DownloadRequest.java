/*
 * Stand-in for the com.coolerfall.download library, which no registry serves: written from the
 * app's calls in HomeViewController, it hands each download on to OkHttp.
 */
package com.coolerfall.download;

/**
 * One file to fetch: its URL, its priority, the folder it lands in and who hears of it.
 */
public final class DownloadRequest {
    final String url;
    final Priority priority;
    final String destinationDirectory;
    final DownloadCallback downloadCallback;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        priority = builder.priority;
        destinationDirectory = builder.destinationDirectory;
        downloadCallback = builder.downloadCallback;
    }

    public static final class Builder {
        private String url;
        private Priority priority;
        private String destinationDirectory;
        private DownloadCallback downloadCallback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder destinationDirectory(String destinationDirectory) {
            this.destinationDirectory = destinationDirectory;
            return this;
        }

        public Builder downloadCallback(DownloadCallback downloadCallback) {
            this.downloadCallback = downloadCallback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}

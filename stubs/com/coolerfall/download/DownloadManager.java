/*
 * Stand-in for the com.coolerfall.download library, which no registry serves: written from the
 * app's calls in HomeViewController, it hands each download on to OkHttp.
 */
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the requests it is given on a pool of threadPoolSize threads and reports each one's
 * progress and end to its callback on the main thread.
 */
public final class DownloadManager {
    private final OkHttpDownloader downloader;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private boolean released;

    private DownloadManager(Builder builder) {
        downloader = builder.downloader;
        executor = Executors.newFixedThreadPool(builder.threadPoolSize);
    }

    /**
     * Queues the request and returns its download id.
     */
    public int add(final DownloadRequest request) {
        final int id = nextId.getAndIncrement();
        final DownloadCallback callback = request.downloadCallback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = downloader.download(request, new OkHttpDownloader.Progress() {
                        @Override
                        public void onStart(final long totalBytes) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onStart(id, totalBytes);
                                }
                            });
                        }

                        @Override
                        public void onProgress(final long bytesWritten, final long totalBytes) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(id, bytesWritten, totalBytes);
                                }
                            });
                        }
                    });
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(id, path);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    final int status = e instanceof OkHttpDownloader.HttpException ? ((OkHttpDownloader.HttpException) e).statusCode : 0;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(id, status, e.getMessage());
                        }
                    });
                }
            }
        });
        return id;
    }

    /**
     * Stops the requests and their threads; no callback is heard of after this.
     */
    public void release() {
        released = true;
        executor.shutdownNow();
    }

    /**
     * Runs the callback on the main thread, unless the manager was released before it got there.
     */
    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    callback.run();
                }
            }
        });
    }

    public static final class Builder {
        private OkHttpDownloader downloader;
        private int threadPoolSize = 1;

        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}

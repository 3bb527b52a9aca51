/*
 * Drives one upload with bounded retries, while the UploadController supplies the retry limit, the
 * retry delays and the actual upload. The controller reports back by calling success(), error() or
 * cancel(). mRetryCount is both the retry counter and the completion marker.
 */
package com.u17173.easy.common;

/**
 * 上报器
 */
public class EasyUploader {

    private final UploadController mController;
    private int mRetryCount;

    public EasyUploader(UploadController controller) {
        mController = controller;
    }

    public void start() {
        mController.upload(this);
    }

    public void success() {
        // Setting the count to the maximum makes isComplete true and turns later error() calls
        // into no-ops; cancel() works the same way.
        mRetryCount = mController.getMaxRetryCount();
    }

    public void error() {
        // With a maximum of 3, the first three errors schedule retries on the main thread after
        // getRetryDelay(1), (2) and (3). The fourth error schedules nothing.
        if (mRetryCount < mController.getMaxRetryCount()) {
            // 递增
            mRetryCount++;
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    mController.upload(EasyUploader.this);
                }
            }, mController.getRetryDelay(mRetryCount));
        }
    }

    public void cancel() {
        mRetryCount = mController.getMaxRetryCount();
    }

    public boolean isComplete() {
        return mRetryCount >= mController.getMaxRetryCount();
    }

    /**
     * 控制上报流程的类
     */
    public interface UploadController {

        /**
         * 获取最大重试次数
         *
         * @return 最大重试次数
         */
        int getMaxRetryCount();

        /**
         * 获取第 count 次的延迟
         *
         * @param count 重试次数
         * @return 延迟时间
         */
        long getRetryDelay(int count);

        /**
         * 上报数据
         */
        void upload(EasyUploader uploader);
    }
}

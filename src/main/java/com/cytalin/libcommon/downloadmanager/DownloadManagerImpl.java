/*
 * Downloads files by URL into one directory through PRDownloader, names each file after a random
 * request ID, and checks its SHA-256 once the download completes. startDownload first prunes the
 * directory with cleanSpace, then reserves one of a fixed number of slots in an atomic counter;
 * listener callbacks update a live status object in mStatusMap. Success or failure ends in
 * finishDownload, which drops the live entry and frees the slot. Failures also delete the partial
 * files and keep a FAIL status in mFailMap, aged out through the FIFO mFailQueue.
 * getDownloadStatus looks in the live map, then the fail map, then checks whether the file exists.
 */
package com.cytalin.libcommon.downloadmanager;

import android.content.Context;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.cytalin.libcommon.utility.FileUtil;
import com.cytalin.libcommon.utility.HashUtil;
import com.cytalin.libcommon.utility.LogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class DownloadManagerImpl implements DownloadManager {

    private static final String TAG = DownloadManagerImpl.class.getSimpleName();

    /**
     * Capacity of mFailQueue; when it is full, cleanFailRecords evicts the oldest record before a
     * new one is added.
     */
    private static final int FAIL_RECORDS_LIMIT = 100;
    /**
     * One hour: fail records older than this are expired, and cleanSpace deletes any file last
     * modified longer ago than this.
     */
    private static final long RESERVE_TIME_IN_MILLIS = TimeUnit.HOURS.toMillis(1);

    /**
     * Compared with mDownloadCount after the increment, so with three downloads running a fourth
     * request is rejected.
     */
    private static final int CONCURRENT_DOWNLOAD_LIMIT = 3; // 并发数限制
    /**
     * 2^31 bytes (2147483648); cleanSpace deletes the oldest files while the total is above it,
     * and startDownload refuses if the total is still above it.
     */
    private static final long SPACE_LIMIT = (long) Integer.MAX_VALUE + 1; // 2GB

    /**
     * Ends in a slash so a request ID can be appended directly to form a file path.
     */
    private final String DOWNLOAD_PATH;

    /**
     * Live statuses keyed by request ID, from start until completion or failure; callbacks change
     * the stored object in place, so a status returned earlier by getDownloadStatus reflects later
     * progress.
     */
    private Map<String, DownloadStatus> mStatusMap;
    /**
     * FAIL statuses that outlive the live entry; each entry is removed together with its
     * FailRecord.
     */
    private Map<String, DownloadStatus> mFailMap;
    /**
     * Failure records in time order, oldest at the head, which lets cleanFailRecords stop at the
     * first record that has not expired.
     */
    private BlockingQueue<FailRecord> mFailQueue;

    /**
     * Downloads started but not yet finished or failed.
     */
    private AtomicInteger mDownloadCount;


    /**
     * Directory creation failure is only logged; PRDownloader is initialized with
     * DownloaderHttpClient, so every request made through it uses that client.
     */
    public DownloadManagerImpl(Context context, String downloadPath) {
        LogUtil.i(TAG, "create DownloadManager");

        DOWNLOAD_PATH = downloadPath + "/";
        mStatusMap = new ConcurrentHashMap<>();
        mFailMap = new ConcurrentHashMap<>();
        mFailQueue = new LinkedBlockingQueue<>(FAIL_RECORDS_LIMIT);

        mDownloadCount = new AtomicInteger(0);

        try {
            FileUtil.createDir(new File(DOWNLOAD_PATH));
        } catch (IOException e) {
            LogUtil.e(TAG, "Create directory failed，dir = " + DOWNLOAD_PATH);
        }

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setHttpClient(new DownloaderHttpClient())
                .build();

        PRDownloader.initialize(context, config);
    }

    /**
     * Returns the request ID that names the file and keys the status; throws IOException when the
     * space limit or concurrency limit is hit, before any status is stored.
     */
    @Override
    public String startDownload(final String url, final String sha256) throws IOException {

        // cleanSpace runs first, so this throws only if the directory is still above 2 GB after
        // pruning.
        if (cleanSpace() > SPACE_LIMIT) {
            String err = "there is not enough space";
            LogUtil.e(TAG, err);
            throw new IOException(err);
        }

        // Increment-then-check reserves a slot atomically; on overflow the increment is undone,
        // e.g. with three running the count goes to 4, back to 3, and the call throws.
        if (mDownloadCount.incrementAndGet() > CONCURRENT_DOWNLOAD_LIMIT) {
            mDownloadCount.decrementAndGet();
            String err = "busy downloading, retry later";
            LogUtil.e(TAG, err);
            throw new IOException(err);
        }

        final String requestID = UUID.randomUUID().toString();

        // Stored before the download starts, because every callback reads this entry with get.
        mStatusMap.put(requestID, new DownloadStatus(DownloadStatusEnum.WAITING));

        LogUtil.i(TAG, "startDownload, url = " + url);

        PRDownloader.download(url, DOWNLOAD_PATH, requestID)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        LogUtil.i(TAG, "onStartOrResume");

                        // Resume and pause both report WAITING; only progress callbacks report
                        // PROCESSING.
                        DownloadStatus status = mStatusMap.get(requestID);
                        status.mStatus = DownloadStatusEnum.WAITING;
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        LogUtil.i(TAG, "onPause");

                        DownloadStatus status = mStatusMap.get(requestID);
                        status.mStatus = DownloadStatusEnum.WAITING;
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "onCancel");

                        handleDownloadFailure(requestID, "Download task was canceled：" + url);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // The product is computed in long before division; 512 of 2048 bytes gives
                        // 25, and an unknown total of zero or less gives 0.
                        int process = progress.totalBytes > 0
                                ? (int) (progress.currentBytes * 100 / progress.totalBytes) : 0;

                        DownloadStatus status = mStatusMap.get(requestID);
                        status.mStatus = DownloadStatusEnum.PROCESSING;
                        status.mProcess = process;
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        LogUtil.i(TAG, "onDownloadComplete");

                        // Hashing runs on the computation scheduler, and the download slot stays
                        // held until the result is compared.
                        Observable.fromCallable(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                File file = new File(DOWNLOAD_PATH + requestID);
                                byte[] sha256Bytes = HashUtil.SHA256.calculateSha256(file);
                                return HashUtil.encodeHashCode(sha256Bytes);
                            }
                        }).subscribeOn(Schedulers.computation())
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        // Exact, case-sensitive string match against the encoding
                                        // produced by HashUtil.encodeHashCode.
                                        if (Objects.equals(o, sha256)) {
                                            LogUtil.i(TAG, "download successful，url = " + url);

                                            // Success leaves no entry in either map; from then on
                                            // getDownloadStatus reports DONE only while the file
                                            // exists.
                                            finishDownload(requestID);
                                        } else {
                                            handleDownloadFailure(requestID, "SHA-256 mismatch");
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        handleDownloadFailure(requestID, "Calculating SHA-256 failed");
                                    }
                                });
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        String errMsg = String.format("download failed，url = %s," +
                                        " isConnectionError = %b, isServerError = %b, Error = %s",
                                url, error.isConnectionError(), error.isServerError(), error.toString());

                        handleDownloadFailure(requestID, errMsg);
                    }
                });

        LogUtil.i(TAG, "requestID = " + requestID);
        LogUtil.i(TAG, "Downloads = " + mDownloadCount.get());

        return requestID;
    }

    @Override
    public DownloadStatus getDownloadStatus(String requestID) {
        // The live map is checked first, so an ongoing request is never reported from the fail
        // map.
        if (mStatusMap.containsKey(requestID)) {
            return mStatusMap.get(requestID);
        }

        if (mFailMap.containsKey(requestID)) {
            return mFailMap.get(requestID);
        }

        File file = new File(DOWNLOAD_PATH + requestID);
        if (file.exists()) {
            // A completed download is reported as DONE at 100 percent from the file's existence
            // alone.
            return new DownloadStatus(DownloadStatusEnum.DONE, 100);
        }

        String err = "Request does not exist，request id = " + requestID;
        LogUtil.e(TAG, err);
        // Unknown or expired IDs get a new FAIL status instead of null.
        return new DownloadStatus(DownloadStatusEnum.FAIL, 0, err);
    }

    @Override
    public File getDownloadFile(String requestID) throws FileNotFoundException {

        // Only existence is checked, not the request's status.
        File file = new File(DOWNLOAD_PATH + requestID);

        if (!file.exists()) {
            String err = "File does not exist，file = " + requestID;
            LogUtil.e(TAG, err);
            throw new FileNotFoundException(err);
        }

        return file;
    }

    /**
     * Deletes both files, records the FAIL status, then frees the slot; the fail entry is stored
     * before the live entry is removed, so getDownloadStatus never falls through to the file check
     * in between.
     */
    private void handleDownloadFailure(String requestID, String message) {
        LogUtil.e(TAG, String.format("Download failed，request id = %s, fail messsge = %s", requestID, message));

        try {
            // A failed deletion is only logged; the fail record is still stored.
            FileUtil.forceDelete(new File(DOWNLOAD_PATH + requestID));
            FileUtil.forceDelete(new File(DOWNLOAD_PATH + requestID + ".temp"));
        } catch (IOException e) {
            LogUtil.w(TAG, e.getLocalizedMessage());
        }

        mFailMap.put(requestID, new DownloadStatus(DownloadStatusEnum.FAIL, 0, message));

        // Pruning and adding happen as one step so concurrent failures cannot both rely on the
        // same free slot; add on a full BlockingQueue throws IllegalStateException.
        synchronized (mFailQueue) {
            cleanFailRecords();

            mFailQueue.add(new FailRecord(requestID));
        }

        finishDownload(requestID);
    }

    private void finishDownload(String requestID) {
        mStatusMap.remove(requestID);
        mDownloadCount.decrementAndGet();
    }

    /**
     * Drops expired records from the head and stops at the first recent one; if the queue is still
     * full it evicts the oldest, so 100 recent records become 99.
     */
    private void cleanFailRecords() {
        FailRecord failRecord;
        while ((failRecord = mFailQueue.peek()) != null) {
            if (System.currentTimeMillis() - failRecord.mTimestamp < RESERVE_TIME_IN_MILLIS) {
                break;
            }
            mFailQueue.remove(failRecord);
            mFailMap.remove(failRecord.mRequestID);
        }

        if (mFailQueue.remainingCapacity() == 0) {
            FailRecord record = mFailQueue.remove();
            mFailMap.remove(record.mRequestID);
        }
    }

    // 根据文件时间清理
    private synchronized long cleanSpace() {
        // Sums the sizes of regular files, then deletes files older than one hour, orphaned .temp
        // files, and the oldest remaining files while over the limit; returns the remaining total,
        // and synchronized stops concurrent startDownload calls from pruning together.
        List<File> files = new ArrayList<>();
        long size = 0;
        for (File f : new File(DOWNLOAD_PATH).listFiles()) {
            if (f.isFile()) {
                files.add(f);
                size += f.length();
            }
        }


        // Oldest first, so eviction over the limit removes the oldest downloads first.
        Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        for (File f : files) {

            // first clean useless files
            if (System.currentTimeMillis() - f.lastModified() > RESERVE_TIME_IN_MILLIS) {
                // Length is read before deletion and subtracted only if the delete succeeds.
                long len = f.length();
                if (f.delete()) {
                    size -= len;
                }
                continue;
            }

            // The name before ".temp" is taken as the request ID; partial files of live downloads
            // are kept.
            int index = f.getName().indexOf(".temp");
            if (index >= 0) { // .temp
                String str = f.getName();
                String requestID = str.substring(0, index);

                if (!mStatusMap.containsKey(requestID)) {
                    long len = f.length();
                    if (f.delete()) {
                        size -= len;
                    }
                }

                continue;
            }

            // Only recent non-.temp files reach here; with 2.5 GB total, deleting an oldest 600 MB
            // file leaves 1.9 GB, and later files are kept.
            if (size > SPACE_LIMIT) {
                long len = f.length();
                if (f.delete()) {
                    size -= len;
                }
            }
        }

        return size;
    }


    /**
     * The timestamp is taken at construction, which is the moment the failure is recorded.
     */
    private class FailRecord {
        FailRecord(String requestID) {
            mRequestID = requestID;
            mTimestamp = System.currentTimeMillis();
        }

        long mTimestamp;
        String mRequestID;
    }
}

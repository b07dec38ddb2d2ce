/*
 * Downloads one song per start request to app-private storage on a background thread.
 * onStartCommand reads the song JSON and the download extras into instance fields, shows a
 * progress notification and queues a message; the handler thread then calls downloadFile and stops
 * the service with that start id. downloadFile either finishes at once when the mp3 already
 * exists, or streams it to a ".part" file, renames it, records it through Config1, saves the cover
 * image and calls updateSuccessOffline to encrypt the file and report it to the server. Each
 * outcome resets the static Config1 download flags, and sendBrodcast tells the screen named by
 * adapter to refresh.
 */
package com.sydetix.vodafone_ghana;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.util.EncryptionUtils;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDownlaodService extends Service {

    /**
     * Set true in onCreate and false in onDestroy; it is static and public, so other code can see
     * whether an instance currently exists.
     */
    public static boolean serviceState = false;
    NotificationHelper mNotificationHelper;
    JSONObject selectedHashmap;
    /**
     * Written by onStartCommand on the main thread and read by downloadFile on the handler thread,
     * so a queued message uses whatever values the latest start command left.
     */
    String songId, songPath, songName, ImageUrl, subCriptionFlag, downloadUrl, adapter, withAd;

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    private NotificationManager mNM;

    @Override
    public void onCreate() {
        serviceState = true;
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A dedicated looper thread keeps the network download off the main thread; messages queue
        // on it, so start requests are processed one at a time.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                1);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // The subscription flag is put into the song JSON, so it is stored with the
                    // record when insertDataOffline is given selectedHashmap later.
                    selectedHashmap = new JSONObject(bundle.getString("SongData"));
                    adapter = bundle.getString("adapter");
                    downloadUrl = bundle.getString("Url");
                    withAd = bundle.getString("WithAd");
                    subCriptionFlag = bundle.getString("subCriptionFlag");
                    selectedHashmap.put("subCriptionFlag", subCriptionFlag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {

                    // rcode becomes songId, which downloadFile also receives as the file base
                    // name, giving rcode + ".mp3" and rcode + ".jpg".
                    songId = selectedHashmap.getString("rcode");
                    songName = selectedHashmap.getString("title");
                    ImageUrl = selectedHashmap.getString("image");
                    mNotificationHelper = new NotificationHelper(getApplicationContext(), songName);
                    // The progress notification appears before the message is queued, so it is
                    // visible while an earlier download is still running.
                    mNotificationHelper.createNotificationNew(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            Message msg = mServiceHandler.obtainMessage();
            // The start id travels with the message so stopSelf(int) in handleMessage can match
            // it.
            msg.arg1 = startId;
            mServiceHandler.sendMessage(msg);
        }
        // Not restarted after a kill: a restart brings a null intent, which queues no message and
        // leaves onDestroy without a notification helper.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        serviceState = false;
        // Removes whatever notification the helper still shows when the service ends.
        mNotificationHelper.clearNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * With no Url extra nothing is downloaded, but handleMessage still calls stopSelf for this
     * start id.
     */
    public void downloadFile() {
        if (downloadUrl != null) {
            downloadFile(ImageUrl, downloadUrl, songId, withAd);
        }

    }

    final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            downloadFile();
            // Stop the service using the startId, so that we don't stop
            // the service in the middle of handling another job
            stopSelf(msg.arg1);
        }
    }

    /**
     * Clears the progress notification and marks no download ongoing before posting a result. On
     * API levels above 10 the compat builder always posts under the fixed id 10001, so each new
     * result replaces the last one. The songId argument is used as the id only on the older path.
     * A non-numeric value makes Integer.parseInt throw there. The fallback parses it again and
     * fails the same way, and that failure is swallowed without posting anything.
     */
    void showNotification(String message, String title, String songId) {
        mNotificationHelper.clearNotification();
        Config1.isOngoingDownload = false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

                NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notification_top)
                        .setTicker(message)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                mNM.notify(10001, mBuilder.build());
            } else {
                Notification n = new Notification(R.drawable.notification_top, title, System.currentTimeMillis());

                n.flags |= Notification.FLAG_AUTO_CANCEL;

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this.getBaseContext(),
                        0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

                mNM.notify(Integer.parseInt(songId), n);
            }
        } catch (Exception e) {
            try {
                Notification n = new Notification(R.drawable.notification_top, title, System.currentTimeMillis());

                n.flags |= Notification.FLAG_AUTO_CANCEL;

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

                // Looked up by reflection; if the method is absent at runtime, the exception lands
                // in the empty catch and nothing is posted.
                Method m = n.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                m.invoke(n, this, title, message, pendingIntent);

                mNM.notify(Integer.parseInt(songId), n);
            } catch (Exception e2) {

            }
        }
    }

    /**
     * Either completes from an existing file or downloads fileURL. The outcome is reported through
     * Config1 flags, a broadcast, a toast and a notification. fileName is the base name of both
     * the mp3 and the image.
     */
    public void downloadFile(String imageUrl, String fileURL, String fileName, String withAd) {
        String sourcePath = fileName + ".mp3";
        String destPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + sourcePath;
        File file2 = new File(destPath);
        // An existing mp3 is treated as already downloaded; the network is not contacted for the
        // song itself, only for the image.
        if (file2.exists()) {
            Config1.offlne_rcode = "";
            Config1.isOngoingDownload = false;
            sendBrodcast();
            try {
                saveImage(imageUrl, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the songId field rather than fileName; the two are equal when called from
            // downloadFile().
            Config1.offlineRcodeArray.add(songId);
            try {
                Config1.insertDataOffline(OfflineDownlaodService.this, selectedHashmap, "Offline_new", "1", withAd);
            } catch (Exception e) {

            }
            updateSuccessOffline(destPath, songId);
            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            // A loose notification id: at 12:30:15 it is 30 * 15 = 450, and at any second 0 it is
            // 0.
            String notificationId = (c.get(Calendar.MINUTE) * seconds) + "";
            showNotification(getResources().getString(R.string.saved_offline), songName, notificationId);
            /////////////Tapstream Code/////////////////////////
            Event offine = new Event(AdjustKeys.savedOffline, false);
            Tapstream.getInstance().fireEvent(offine);
            mNotificationHelper.clearNotification();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
        } else {
            String pathabc1 = getApplicationContext().getFilesDir().getAbsolutePath();
            StatFs statFs1 = new StatFs(pathabc1);
            double sdAvailSize1 = (double) statFs1.getAvailableBlocks()
                    * (double) statFs1.getBlockSize();
            try {
                URL url = new URL(fileURL);
                HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url
                        .openConnection());
                urlConnection.setRequestMethod("GET");
                // No request body: with output on, Android's connection sends the GET as a POST.
                urlConnection.setDoOutput(false);
                // Only the connect phase is bounded, at 5 seconds.
                urlConnection.setConnectTimeout(5000);
                urlConnection.connect();
                // Integer division truncates: a 5,500,000-byte file gives size 5, and an unknown
                // length of -1 gives 0.
                int size = (urlConnection.getContentLength()) / (1024 * 1024);
                long fileSize = (urlConnection.getContentLength());
                sdAvailSize1 = sdAvailSize1 / (1024 * 1024);
                // The download proceeds only when the free megabytes exceed size; with an
                // unknown length size is 0, so any free space passes.
                if (!(sdAvailSize1 <= size)) {
                    // Written under a temporary name until complete, so a download cut off by the
                    // process dying is not later taken for a saved song by the check above.
                    FileOutputStream fileOutput = openFileOutput(sourcePath + ".part", Context.MODE_PRIVATE);
                    InputStream inputStream = urlConnection.getInputStream();
                    int totalSize = urlConnection.getContentLength();
                    int downloadedSize = 0;
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    int lastPercent = 0;
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        if (Config1.isDownloadCancelled) {
                            mNotificationHelper.clearNotification();
                            break;
                        }
                        fileOutput.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        // progress is only known when the server reports a usable length
                        int newPercent = totalSize >= 100 ? downloadedSize / (totalSize / 100) : 0;

                        // The notification is updated only when the percent changes, not for every
                        // chunk, and never for 0.
                        if (newPercent != lastPercent && newPercent != 0) {
                            lastPercent = newPercent;
                            Log.v("FILE-download", "download" + newPercent);
                            mNotificationHelper.progressUpdate(newPercent);
                        }
                    }
                    fileOutput.close();
                    // The rename result is ignored. If it fails, the final file doesn't exist, its
                    // length reads 0, and the failure branch below runs.
                    new File(destPath + ".part").renameTo(file2);
                    mNotificationHelper.clearNotification();
                    File filePath = new File(destPath);
                    // The value is in kilobytes, so any file under 1024 bytes gives 0 and is
                    // handled as a failed download.
                    long length = filePath.length() / 1024;
                    String sizeOfFile = String.valueOf(length);
                    int fileSizeInMB = Integer.parseInt(sizeOfFile);
                    /////// if file failed to download/////////
                    if (fileSizeInMB == 0) {
                        Config1.isDownloadCancelled = false;
                        Config1.offlne_rcode = "";
                        Config1.isOngoingDownload = false;
                        file2.delete();
                        sendBrodcast();
                        showNotification(getResources().getString(R.string.please_try_again), getResources().getString(R.string.download_failed), "10001");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_failed), Toast.LENGTH_LONG).show();
                        return;
                    }
                    /////// FILE DOWNLOAD completed//////////
                    if (filePath.exists()) {
                        // Checked after the rename so a cancelled partial file is removed under
                        // its final name, without a record, toast or result notification. The
                        // progress notification was already cleared in the loop.
                        if (Config1.isDownloadCancelled) {
                            Config1.isDownloadCancelled = false;
                            Config1.offlne_rcode = "";
                            Config1.isOngoingDownload = false;
                            file2.delete();
                            return;
                        }
                        Config1.offlineRcodeArray.add(songId);
                        // Stores the server-reported length in bytes, which is -1 when the server
                        // didn't send one.
                        selectedHashmap.put("filesize", fileSize);
                        Config1.insertDataOffline(OfflineDownlaodService.this, selectedHashmap, "Offline_new", "1", withAd);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_complete), Toast.LENGTH_SHORT).show();


                        Calendar c = Calendar.getInstance();
                        int seconds = c.get(Calendar.SECOND);
                        String notificationId = (c.get(Calendar.MINUTE) * seconds) + "";
                        showNotification(getResources().getString(R.string.saved_offline), songName, notificationId);
                        /////////////Tapstream Code/////////////////////////
                        Event offine = new Event(AdjustKeys.savedOffline, false);
                        Tapstream.getInstance().fireEvent(offine);
                        Config1.offlne_rcode = "";
                        Config1.isOngoingDownload = false;
                        // The listener is told before the image is saved and the file is
                        // encrypted, so the screen refreshes while those steps still run on this
                        // thread.
                        sendBrodcast();
                        saveImage(imageUrl, fileName);

                        updateSuccessOffline(destPath, songId);

                    } else {
                        Config1.isDownloadCancelled = false;
                        Config1.offlne_rcode = "";
                        Config1.isOngoingDownload = false;
                        showNotification(getResources().getString(R.string.please_try_again), getResources().getString(R.string.download_failed), "10001");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_failed), Toast.LENGTH_LONG).show();
                        sendBrodcast();
                    }
                } else {
                    // Reached when free megabytes are not above the file's whole-megabyte size.
                    // The stream is never read, and the connection is closed here.
                    showNotification(getResources().getString(R.string.no_memory), getResources().getString(R.string.memory_issue), "0");
                    Config1.offlne_rcode = "";
                    Config1.isOngoingDownload = false;
                    sendBrodcast();
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Config1.isDownloadCancelled = false;
                Config1.offlne_rcode = "";
                Config1.isOngoingDownload = false;
                file2.delete();
                mNotificationHelper.clearNotification();
                sendBrodcast();
                showNotification(getResources().getString(R.string.please_try_again), getResources().getString(R.string.network_error), "10001");
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps the adapter extra to the action its screen listens for. A value not listed still sends
     * a broadcast, but with no action set.
     */
    private void sendBrodcast() {
        Intent intnt = new Intent();
        if (adapter.equalsIgnoreCase("songlist")) {
            intnt.setAction("com.vodafone.OFFLINE_BROADCAST");
        } else if (adapter.equalsIgnoreCase("player")) {
            intnt.setAction("com.vodafone.OFFLINE_PLAYER_BROADCAST");
        } else if (adapter.equalsIgnoreCase("fav")) {
            intnt.setAction("com.vodafone.OFFLINE_FAV_BROADCAST");
        } else if (adapter.equalsIgnoreCase("favHome")) {
            intnt.setAction("com.vodafone.OFFLINE_FAVHOME_BROADCAST");
        } else if (adapter.equalsIgnoreCase("recomendlist")) {
            intnt.setAction("com.vodafone.OFFLINE_RECOMMEND_BROADCAST");
        } else if (adapter.equalsIgnoreCase("fullplayer")) {
            intnt.setAction("com.vodafone.OFFLINE_Full_PLAYER_BROADCAST");
        }
        sendBroadcast(intnt);
    }

    /**
     * Encrypts the downloaded file through EncryptionUtils, then reports the track to the server
     * with request code "59". Algorithm and padding errors are dropped silently, and other errors
     * are only logged. The report is sent either way, and its trackid comes from the songId field,
     * not the rcode parameter.
     */
    private void updateSuccessOffline(String destPath, final String rcode) {
        final Context context = getApplicationContext();
        try {
            EncryptionUtils.encryptOffline(destPath, context, rcode);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
        } catch (Exception e) {
            Log.e("error", "" + e.toString());
        }


        Map<String, String> params = CreateRequestClass.CreateMapRequest("59");
        params.put("trackid", songId);
        VolleyRequest.RequestJsonToServer(context, params, "updateSuccessOffline", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                // Dismisses any progress dialog held by ProgressDialogClass when the server
                // replies.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int status = jObj.getInt("code");
                    // Only code 0 sets the flag. Any other code, a parse error or a failed request
                    // leaves it unchanged.
                    if (status == 0) {
                        Config1.is_offline_status_update = true;
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }


    /**
     * Saves the cover art as rcode + ".jpg" in app-private storage. Errors are printed and not
     * rethrown, so a failed image never stops the song flow. A copy cut off mid-stream can leave a
     * partial image.
     */
    public void saveImage(String ImageUrl, String rcode) {
        String fileNamenew = rcode + ".jpg";
        InputStream input = null;
        FileOutputStream fileOutput = null;
        try {
            URL url = new URL(ImageUrl);
            input = FirebasePerfUrlConnection.openStream(url);

            // Opened only after the URL stream opens, so a bad image URL creates no empty file.
            fileOutput = openFileOutput(fileNamenew, Context.MODE_PRIVATE);
            byte[] buffer = new byte[2048];
            int n = -1;
            while ((n = input.read(buffer)) != -1) {
                fileOutput.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close the streams when done, also after an error
            Config1.closeQuietly(fileOutput);
            Config1.closeQuietly(input);
        }
    }

}

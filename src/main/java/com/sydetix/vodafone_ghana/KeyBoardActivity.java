/*
 * Lists the rows cached in the local keyboard table as two-per-row thumbnails and, on a tap, turns
 * the chosen row into share text with a link. It sends that text to the configured share app,
 * copies it to the clipboard and reports the share to the server. The row index travels from
 * layout to share through each ImageView's tag, an index into keyBoardResult. onCreate registers a
 * finish-on-broadcast receiver and sets Config1.iskeyBoadOpen. onDestroy undoes both and also
 * stops and restarts ChatHeadService.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Full-screen overlay that lists the cached keyboard items as rows of two and shares the tapped
 * one. It closes when paused, when the outer area is tapped, when an item is tapped or when the
 * "com.sydetix.vodafone_ghana.Main" broadcast arrives.
 */
public class KeyBoardActivity extends Activity {
    ImageLoader imageLoader;
    /**
     * Rows read from the keyboard table, each a map from column name to value; onCreate replaces
     * this list, and the image tags set in addArtistView are indexes into it.
     */
    ArrayList<HashMap<String, String>> keyBoardResult = new ArrayList<>();
    LinearLayout scrl_layout;
    private MyBroadcastReceiver myBroadcastReceiver;

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on every pause means any activity started from here, including the share
        // target, ends the overlay and runs the cleanup in onDestroy.
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Records the onCreate timestamp for the Firebase Performance app start trace; onStart and
        // onResume record the matching points.
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.KeyBoardActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_board);
        myBroadcastReceiver = new MyBroadcastReceiver();
        // The helper is opened only long enough to copy the rows into keyBoardResult, so the list
        // is a snapshot and rows that KeyboardData writes later appear only on the next onCreate.
        DatabaseHelper mDatabaseHelper = new DatabaseHelper(KeyBoardActivity.this);
        mDatabaseHelper.openDataBaseForRead();
        keyBoardResult = mDatabaseHelper.fetchKeyBoardData("keyboard");
        mDatabaseHelper.close();
        // Registering intent filter
        IntentFilter filter = new IntentFilter("com.sydetix.vodafone_ghana.Main");
        // Adding the default category lets broadcasts that carry that category match; onDestroy
        // unregisters the receiver, pairing with this registration.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(myBroadcastReceiver, filter);

        // Shared flag that stays true from here until onDestroy clears it.
        Config1.iskeyBoadOpen = true;

        RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        main_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                KeyBoardActivity.this.finish();

            }
        });

        RelativeLayout main_layout1 = (RelativeLayout) findViewById(R.id.main_layout1);
        // The empty listener makes the inner panel clickable, so taps on it are consumed there
        // instead of reaching main_layout and closing the overlay.
        main_layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        scrl_layout = (LinearLayout) findViewById(R.id.scrl_layout);

        Button button_enable = (Button) findViewById(R.id.button_disable);
        button_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is opened with Config1.isPush set, and then the overlay
                // closes.
                Config1.isPush = true;
                Intent intent = new Intent(KeyBoardActivity.this, ViralitySettingsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Button button_visit_mziiki = (Button) findViewById(R.id.button_visit_mziiki);
        button_visit_mziiki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks the activity to close, so the startActivity call after it
                // still runs from this context.
                finish();
                Intent intent = new Intent(KeyBoardActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        });

        Config1.IntializeImageLoaderInstance(KeyBoardActivity.this);
        imageLoader = ImageLoader.getInstance();
        // Each row gets a quarter of the width returned by Config1.getWidth after 20 is taken off;
        // for example, 1080 gives (1080 - 20) / 4 = 265.
        int width = (Config1.getWidth(KeyBoardActivity.this) - 20) / 4;
        addArtistView(width);
    }

    // Pairs are added from the end of the list backwards; with an odd count the bottom row shows a single item.
    @SuppressLint("NewApi")
    void addArtistView(int width) {
        // The row count is the item count halved and rounded up: 5 items give 3 rows and 4 give 2.
        int row = keyBoardResult.size() / 2;
        if (keyBoardResult.size() % 2 == 1) {
            row += 1;
        }
        // odd shifts both indexes down by one so the last pair ends at index 0 or -1. With 5 items
        // the rows come out as (4,3), (2,1), (0,-1); with 4 items as (3,2), (1,0).
        int odd = keyBoardResult.size() % 2 == 1 ? 1 : 0;

        for (int i = row - 1; i >= 0; i--) {
            // Inflated with no parent, so the explicit layout params below set its width.
            View llArtists = getLayoutInflater().inflate(R.layout.row_key_board, null);
            llArtists.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            final ImageView imageViewArtist1 = (ImageView) llArtists.findViewById(R.id.imageView_Artist1);
            final ImageView imageViewArtist2 = (ImageView) llArtists.findViewById(R.id.imageView_Artist2);
            TextView textviewArtistname1 = (TextView) llArtists.findViewById(R.id.textview_Artist_name1);
            TextView textviewArtistname2 = (TextView) llArtists.findViewById(R.id.textview_Artist_name2);
            int currentIndexForItem1 = (i * 2) + 1 - odd;
            int currentIndexForItem2 = (i * 2) - odd;
            textviewArtistname1.setText(keyBoardResult.get(currentIndexForItem1).get("resourceTitle"));
            // The tag carries the list index to ShareAction, which parses it back with
            // Integer.parseInt.
            imageViewArtist1.setTag(currentIndexForItem1);
            // Loading is asynchronous; the bitmap is cropped square and given 120-pixel corners
            // only when loading completes, so a failed load leaves the view as inflated.
            imageLoader.loadImage(keyBoardResult.get(currentIndexForItem1).get("resourceImageUrl"), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    imageViewArtist1.setImageBitmap(roundCornerImage(loadedImage, 120));
                }
            });

            // A negative index occurs only in the last row of an odd-sized list; INVISIBLE hides
            // that slot but keeps its space, so the single item stays in its column.
            if (currentIndexForItem2 >= 0) {
                textviewArtistname2.setText(keyBoardResult.get(currentIndexForItem2).get("resourceTitle"));
                imageViewArtist2.setTag(currentIndexForItem2);

                imageLoader.loadImage(keyBoardResult.get(currentIndexForItem2).get("resourceImageUrl"), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        imageViewArtist2.setImageBitmap(roundCornerImage(loadedImage, 120));
                    }
                });
                imageViewArtist2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareAction(imageViewArtist2);
                    }
                });
            } else {
                textviewArtistname2.setVisibility(View.INVISIBLE);
                imageViewArtist2.setVisibility(View.INVISIBLE);
            }
            imageViewArtist1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareAction(imageViewArtist1);
                }
            });
            // Rows are appended in loop order, so the first row added holds the highest indexes.
            scrl_layout.addView(llArtists);
        }
    }

    /**
     * The stored shareMessage is used as a format string with the title filled in, playListMsg
     * appends the link, sendMessae sends the result and HitShare reports it.
     */
    private void ShareAction(ImageView imgLay) {
        // finish runs first, but the rest of the method still executes in this activity.
        finish();
        int pos = Integer.parseInt(imgLay.getTag().toString());
        int ItemID = Integer.parseInt(keyBoardResult.get(pos).get("itemTypeId"));
        String message = keyBoardResult.get(pos).get("shareMessage");
        String dataType = "";
        // Maps the numeric item type to the link's path segment; for example, "12" gives "radio",
        // and any unlisted type such as 5 falls back to "playlist".
        switch (ItemID) {
            case 10:
                // Track Single Song
                dataType = "track";
                break;
            case 1:
                dataType = "album";
                break;
            case 2:
                dataType = "artist";
                break;
            case 3:
                dataType = "playlist";
                break;
            case 4:
                dataType = "genre";
                break;
            case 12:
                dataType = "radio";
                break;
            default:
                dataType = "playlist";
                break;
        }
        String dataCode = keyBoardResult.get(pos).get("resourceId");
        String dataName = keyBoardResult.get(pos).get("resourceTitle");
        String imageurl = keyBoardResult.get(pos).get("shareImageUrl");

        String shareApp = "Messenger";
        // An exact package comparison picks the campaign label used in the link and in HitShare;
        // every other package gets the fallback label.
        if (Config1.shareAppPackage.equals("com.whatsapp")) {
            shareApp = "WhatsAPP";
        } else {
            shareApp = "Messenger";
        }
        String msg = String.format(message, dataName);
        msg = playListMsg(dataType, dataName, dataCode, msg, shareApp);
        sendMessae(imageurl, msg);
        HitShare(shareApp, dataCode, dataType, dataName);
    }

    private void HitShare(String etype, String resourceId, String resourcetype, String msg) {
        // The analytics category is the prefix plus "Share Virality", the action is the label, the
        // event label is "id -- title" and the value is -1.
        Config1.sendGoogleAnalyticEvent(KeyBoardActivity.this, Config1.ayc_prifix + "Share Virality", etype, resourceId + " -- " + msg, -1l);

        String request_Code = "102";
        // The request map starts from CreateMapRequest with code "102" and gets the event label,
        // resource id and resource type added; both callbacks are empty, so the outcome of the
        // report has no visible effect.
        Map<String, String> map = CreateRequestClass.CreateMapRequest(request_Code);
        map.put("etype", etype);
        map.put("resourceid", resourceId);
        map.put("resourcetype", resourcetype);

        VolleyRequest.RequestJsonToServer(KeyBoardActivity.this, map, "HitShare", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Returns the message followed by a link built from Config1.Share_Link. The code is also sent
     * Base64-encoded, for example "42" becomes "NDI=", and trim removes the newline that
     * Base64.DEFAULT appends.
     */
    public String TrackUrl(String SongCode, String SongName, String message, String App) {
        byte[] a = null;
        try {
            a = SongCode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String rCode = Base64.encodeToString(a, Base64.DEFAULT).trim();
        String CompleteStr = "";
        // A link containing "share_song" gets the tracking query appended verbatim, with App as
        // the campaign and the encoded code as rcode.
        if (Config1.Share_Link.contains("share_song")) {
            CompleteStr = String.format(Config1.Share_Link
                    + "utm_source=APP_A&utm_medium=SHR_V&utm_campaign=%s&rcode=%s", App, rCode);
        } else if (Config1.Share_Link.contains("parameter")) {
            // The name is hyphenated and URL-encoded, as in playListMsg, before the "parameter"
            // marker is swapped for a name/code path plus a query carrying App.
            SongName = SongName.replace(" ", "-");
            try {
                SongName = URLEncoder.encode(SongName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String ShareLink = Config1.Share_Link
                    .replace(
                            "parameter",
                            "%s/%s?utm_source=APP_A&utm_medium=SHR_V&utm_campaign=%s");
            CompleteStr = String.format(ShareLink, SongName, SongCode,
                    App, rCode);
        }
        // If the link contains neither marker, CompleteStr stays empty and the message is returned
        // unchanged.
        return message + CompleteStr;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(myBroadcastReceiver);
        Config1.iskeyBoadOpen = false;
        // Stopping and then starting ChatHeadService restarts it each time the overlay is
        // destroyed.
        Intent intent = new Intent(this.getApplication(), ChatHeadService.class);
        stopService(intent);
        Intent intent_1 = new Intent(this.getApplication(), ChatHeadService.class);
        startService(intent_1);
        super.onDestroy();
    }

    /**
     * Builds base + type + "/" + title + "/" + code + utm parameters + App. For example, "album",
     * "Best Of", "42" and "WhatsAPP" give
     * ".../app-share/album/Best-Of/42?utm_source=APP_A&utm_medium=SHR_V&utm_campaign=WhatsAPP".
     * Spaces in the title become hyphens and the title is then URL-encoded.
     */
    public String playListMsg(String Recourcetype, String SongName, String rCode, String message, String App) {
        String link1 = "http://www.music-share.example/app-share/";
        String link7 = "?utm_source=APP_A&utm_medium=SHR_V&utm_campaign=";
        // For example, "Rock & Roll" becomes "Rock-&-Roll" and then "Rock-%26-Roll"; the type and
        // code go into the link without encoding.
        String title = SongName.replace(" ", "-");
        try {
            title = URLEncoder.encode(title, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String link5 = link1 + Recourcetype + "/" + title + "/" + rCode + link7 + App;
        // The link is appended with no separator, so any space before it has to come from the
        // message text.
        return message + link5;
    }

    /**
     * Nothing is sent or copied when imgurl is null. Otherwise the image is fetched, saved as a
     * JPEG and sent with the text to the configured app, then the text is copied to the clipboard
     * with a toast.
     */
    public void sendMessae(String imgurl, String msg) {
        try {
            if (imageLoader != null) {
                Config1.IntializeImageLoaderInstance(KeyBoardActivity.this);
                imageLoader = ImageLoader.getInstance();
            }

            if (imgurl != null) {
                // loadImageSync blocks the calling thread until the bitmap is loaded.
                Bitmap bitmap = imageLoader.loadImageSync(imgurl);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // Quality 100 is the highest JPEG quality; the bytes stay in memory until they are
                // written below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                File sdCardDirectory = null;
                // A named folder on external storage is used when that storage is mounted,
                // otherwise the app's cache directory; mkdirs creates the folder if it is missing.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    sdCardDirectory = new File(
                            Environment.getExternalStorageDirectory(),
                            "Vodafone Music");
                } else {
                    sdCardDirectory = getCacheDir();
                }
                if (!sdCardDirectory.exists()) {
                    sdCardDirectory.mkdirs();
                }
                // The file name is fixed, so each share overwrites the previous file.
                File f = new File(sdCardDirectory.getAbsolutePath()
                        + File.separator + "mziiki_share_file.jpg");
                try {
                    f.createNewFile();
                    // FileOutputStream truncates an existing file, so an existing file is
                    // overwritten whatever createNewFile returned.
                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        fo.write(bos.toByteArray());
                    } finally {
                        fo.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // No image file to attach; the text is still shared and copied below.
                    f = null;
                }
                // Only this first branch attaches the image and the second sends text only; any
                // other package gets no intent, but the text is still copied below.
                if (Config1.shareAppPackage.contains("whatsapp")) {

                    Intent shareIntentWhatsapp = new Intent();
                    shareIntentWhatsapp.setAction(Intent.ACTION_SEND);
                    shareIntentWhatsapp.putExtra(Intent.EXTRA_TEXT, msg);
                    shareIntentWhatsapp.setType("text/plain");

                    // With the image written, the second setType replaces "text/plain", so this
                    // intent goes out as image/jpeg with the text as an extra. The image goes out
                    // through the app's FileProvider, which lets the receiving app read it.
                    if (f != null) {
                        shareIntentWhatsapp.setType("image/jpeg");
                        shareIntentWhatsapp.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f));
                        shareIntentWhatsapp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    shareIntentWhatsapp.setPackage(Config1.shareAppPackage);
                    startActivity(shareIntentWhatsapp);

                } else if (Config1.shareAppPackage.contains("facebook")) {

                    Intent shareIntentFacebook = new Intent();
                    shareIntentFacebook.setAction(Intent.ACTION_SEND);
                    shareIntentFacebook.putExtra(Intent.EXTRA_TEXT, msg);
                    shareIntentFacebook.setType("text/plain");
                    shareIntentFacebook.setPackage(Config1.shareAppPackage);
                    startActivity(shareIntentFacebook);
                }
                // Copying happens for every package once the image has been loaded and saved.
                String copytext_msg = getResources().getString(
                        R.string.copy_keyboard_msg);
                CopyText(msg, copytext_msg);
            }

        } catch (Exception ex) {
            // Any failure above, such as a failed image load or a share app that cannot be
            // started, ends here with a log line and a short toast.
            Log.e("VM", "Share failed " + ex.getMessage());
            Toast.makeText(this, "Unable to share this item", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a chooser limited to the image/jpeg handlers whose package or activity name contains
     * nameApp; the first match becomes the main intent and the rest are passed as
     * EXTRA_INITIAL_INTENTS.
     */
    public void share(String nameApp, String imgPath, String caption) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(
                            android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg");
                    // Only the candidate names are lowercased, so nameApp matches only when it is
                    // given in lowercase.
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(
                            nameApp)
                            || resInfo.activityInfo.name.toLowerCase().contains(
                            nameApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT,
                                "Sample Photo");
                        targetedShare.putExtra(Intent.EXTRA_TEXT, caption);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, imgPath);
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }

                }
                // With no matching app the list is empty and remove(0) throws, which the catch
                // below logs.
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents
                                .toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            Log.v("VM",
                    "Exception while sending image on" + nameApp + " "
                            + e.getMessage());
        }
    }

    /**
     * Crops to a square of the shorter side taken from the top-left corner (200x150 gives
     * 150x150), then rounds its corners with radius pixels.
     */
    public Bitmap roundCornerImage(Bitmap raw_bitmap, float pixels) {
        int width = raw_bitmap.getWidth();
        int height = raw_bitmap.getHeight();
        if (width > height) {
            width = height;
        } else if (height > width) {
            height = width;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff000000;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        // The output starts fully transparent; the opaque rounded rectangle drawn next acts as the
        // mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps the source bitmap only where the mask is opaque, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using the same rect as source and destination copies the top-left square without
        // scaling.
        canvas.drawBitmap(raw_bitmap, rect, rect, paint);
        return output;
    }

    public void CopyText(String Text, String ToastMsg) {
        // Below API 11 only the older text ClipboardManager exists; newer versions take a ClipData
        // labelled "keyboard_copy".
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(Text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(
                    "keyboard_copy", Text);
            clipboard.setPrimaryClip(clip);

        }
        Toast.makeText(this, ToastMsg, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.KeyBoardActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.KeyBoardActivity");
        super.onStart();
    }

    /**
     * Registered in onCreate for the "com.sydetix.vodafone_ghana.Main" action; any matching
     * broadcast closes the overlay.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive (Context context , Intent intent)
        {
            KeyBoardActivity.this.finish();
        }
    }
}

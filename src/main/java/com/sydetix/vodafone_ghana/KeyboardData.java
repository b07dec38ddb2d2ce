/*
 * Fetches keyboard items from the server and caches them in the local keyboard table that
 * KeyBoardActivity reads. GetDataFromServer asks for up to 20 items from offset 0. When the
 * response code is 0, each item gets its share image URL copied to shareImageUrl, is inserted by
 * insertData with both status flags at "0", and has both images preloaded through the image
 * loader. Each finished load sets its own flag and, once the table count exceeds 20, deletes one
 * row whose two flags are both set.
 */
package com.sydetix.vodafone_ghana;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardData {
    /**
     * Context used for the request, the image loader setup and every DatabaseHelper this class
     * opens.
     */
    Context mContext;

    public KeyboardData(Context ctx) {
        mContext = ctx;
    }

    public void GetDataFromServer() {
        String request_Code = "90";
        Map<String, String> keyBoardParams = CreateRequestClass
                .CreateMapRequest(request_Code);
        keyBoardParams.put("size", "s");
        keyBoardParams.put("network", Config1.NetworkType);
        keyBoardParams.put("iformat", "jpg");
        keyBoardParams.put("start", "0");
        keyBoardParams.put("limit", "20");

        VolleyRequest.RequestJsonToServer(mContext,
                keyBoardParams, "GetDataFromServer", new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The progress dialog is dismissed on every successful response, before
                        // the code is checked; any code other than 0 leaves the table untouched.
                        ProgressDialogClass.dismissProgressDialog();
                        try {
                            if (response.getInt("code") == 0) {
                                Config1.IntializeImageLoaderInstance(mContext);
                                final ImageLoader imageLoader = ImageLoader.getInstance();
                                final JSONArray jsonArray = response.getJSONArray("items");
                                for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                    JSONObject mKeyBoardObject = jsonArray.getJSONObject(i1);
                                    JSONObject shareImage = mKeyBoardObject
                                            .getJSONObject("images");
                                    final String imageUrl1 = mKeyBoardObject
                                            .getString("resourceImageUrl");
                                    final String imageUrl2 = shareImage
                                            .getString("l");
                                    // The share URL from images.l is added to the item before
                                    // insertData, because insertData copies that key along with
                                    // the others.
                                    mKeyBoardObject
                                            .put("shareImageUrl", imageUrl2);
                                    insertData(mContext, mKeyBoardObject, "keyboard");
                                    // Final reference for the load callbacks, which run after the
                                    // loop has moved on.
                                    final JSONObject item = mKeyBoardObject;
                                    imageLoader.loadImage(imageUrl1, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            // Each callback opens and closes its own helper
                                            // because it runs later, outside the loop.
                                            final DatabaseHelper mDatabaseHelper = new DatabaseHelper(mContext);
                                            mDatabaseHelper.openDataBaseForWrite();
                                            try {
                                                // Single quotes in the id are doubled so it stays
                                                // inside the SQL string literal; O'Neil, for
                                                // example, becomes O''Neil.
                                                mDatabaseHelper.exucuteQuery("UPDATE keyboard SET imageStatus='1' WHERE resourceId='" + item.getString("resourceId").replace("'", "''") + "'");
                                                // At most one row is deleted per finished load, and
                                                // only a row with both images loaded, so the table
                                                // can stay above 20 rows while loads are pending.
                                                if (mDatabaseHelper.getCountfetchOfKeyboardTable() > 20) {
                                                    mDatabaseHelper.exucuteQuery("DELETE FROM keyboard WHERE resourceId IN (SELECT resourceId FROM keyboard where imageStatus= '1' AND shareImageStatus='1' LIMIT 1)");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            mDatabaseHelper.close();
                                        }
                                    });

                                    imageLoader.loadImage(imageUrl2, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            final DatabaseHelper mDatabaseHelper = new DatabaseHelper(mContext);
                                            mDatabaseHelper.openDataBaseForWrite();
                                            try {
                                                mDatabaseHelper.exucuteQuery("UPDATE keyboard SET shareImageStatus='1' WHERE resourceId='" + item.getString("resourceId").replace("'", "''") + "'");
                                                if (mDatabaseHelper.getCountfetchOfKeyboardTable() > 20) {
                                                    mDatabaseHelper.exucuteQuery("DELETE FROM keyboard WHERE resourceId IN (SELECT resourceId FROM keyboard where imageStatus= '1' AND shareImageStatus='1' LIMIT 1)");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            mDatabaseHelper.close();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // A missing or wrongly typed key stops the loop; items inserted before
                            // it stay in the table.
                            return;
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {

                    }
                });
    }

    /**
     * Copies the seven listed keys into a row with both status flags at "0" and returns what
     * DatabaseHelper.insertData reports; if any key is missing, getString throws, nothing is
     * inserted and false is returned.
     */
    public boolean insertData(Context context, JSONObject keyBoardObject,
                              String tableName) {
        boolean status = false;
        DatabaseHelper mDatabaseHelper = null;
        try {
            mDatabaseHelper = new DatabaseHelper(context);
            mDatabaseHelper.openDataBaseForWrite();
            ContentValues contentValues = new ContentValues();
            String[] productArray = {"resourceId", "itemTypeId",
                    "resourceTitle", "resourceDescription",
                    "resourceImageUrl", "shareMessage", "shareImageUrl"};
            for (String element : productArray) {
                contentValues.put(element, keyBoardObject.getString(element));
            }
            contentValues.put("imageStatus", "0");
            contentValues.put("shareImageStatus", "0");
            status = mDatabaseHelper.insertData(tableName, contentValues);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The helper is closed on every path once it has been created.
            if (mDatabaseHelper != null) {
                mDatabaseHelper.close();
            }
        }
        return status;
    }
}

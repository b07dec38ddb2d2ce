/*
 * Sends the user to artist onboarding in one of two ways: through an external viewer after a
 * confirm dialog, or straight to an in-app screen.
 */
package com.sydetix.vodafone_ghana;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

public class UploadMusic {
    Context c;
    public UploadMusic(Context c){
        this.c=c;
    }

    public void uploadMusicUrl(){
        final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();

        // These are the two button labels passed to decisionAlert along with the two click
        // listeners that follow.
        String temp[] = {c.getString(R.string.cancel),c.getString(R.string.continuee)};
        alertBoxUtilObj.decisionAlert(c, c.getString(R.string.upload_music_popup_title), c.getString(R.string.upload_music_popup), new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                alertBoxUtilObj.release();


            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                alertBoxUtilObj.release();
                // Opens Config1.artistOnBoardUrl with ACTION_VIEW, so the system picks the app
                // that handles the link. The dialog is released first.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Config1.artistOnBoardUrl));
                c.startActivity(intent);

            }
        }, temp);

    }

    public void uploadMusicWebViewUrl(){
        // Unlike uploadMusicUrl, this opens ArtistOnBoardActivity directly with no confirm dialog.
        Intent intent = new Intent(c, ArtistOnBoardActivity.class);
        c.startActivity(intent);

    }
}

package com.sydetix.vodafone_ghana.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.DatabaseHelper;
import com.sydetix.vodafone_ghana.PlayerActivity;
import com.sydetix.vodafone_ghana.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemFragment extends Fragment {
    int postion;
    ArrayList<HashMap<String, String>> songsList;

    public static Fragment newInstance(Context context, int pos,
                                       float scale) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        return Fragment.instantiate(context,
                ItemFragment.class.getName(), b);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        postion = this.getArguments().getInt("position");
        float scale = this.getArguments().getFloat("scale");

        songsList = new ArrayList<>();
        // Get SongList
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        databaseHelper.openDataBaseForRead();
        if (Config1.isOffline) {
            if (Config1.subscriptionUserType.equals("3")) {
                songsList = databaseHelper.fetchOfflineData("Offline_new", "All");
            } else if (Config1.subscriptionUserType.equals("4")) {
                songsList = databaseHelper.fetchOfflineData("Offline_new", "0");
            } else {
                songsList = databaseHelper.fetchOfflineData("Offline_new", "All");
            }
        } else {
            if (Config1.isRadio && !Config1.isNormalPlayPress) {
                songsList = databaseHelper.fetchPlayerData("Radio");
                if (songsList.size() == 0) {
                    getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isRadio", false).commit();
                    Config1.isRadio = false;
                    songsList = databaseHelper.fetchPlayerData("Player");
                }

            } else
                songsList = databaseHelper.fetchPlayerData("Player");
        }
        databaseHelper.close();
        int size = (int) (Config1.ppi > 1 ? Config1.img_height / 1.8 : Config1.img_height / 2.58);
        final LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(size, size);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_image, container, false);
        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout
                .findViewById(R.id.root_container);

        ImageView videoImage = (ImageView) linearLayout.findViewById(R.id.pagerImg);
        videoImage.setLayoutParams(mp);


        TextView songName = (TextView) linearLayout.findViewById(R.id.textView_songname1);
        try {

            if (songsList != null && songsList.size() > 0) {
                String songTitle = songsList.get(postion).get("title");
                String songArt = songsList.get(postion).get("image");
                songName.setText(songTitle);
                File f = new File(getActivity().getFilesDir().getAbsolutePath() + File.separator
                        + songsList.get(postion).get("rcode") + ".jpg");

                videoImage.setImageResource(R.drawable.default_artwork);

                if (f.exists()) {
                    Config1.notificationCoverImagePath = f.getAbsolutePath();
                    Config1.isBitmap = true;
                    Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    videoImage.setImageBitmap(myBitmap);
                } else {
                    Config1.isBitmap = false;
                    Config1.notificationCoverImagePath = songArt;
                    Config1.IntializeImageLoaderInstance(getActivity());
                    ImageLoader.getInstance().displayImage(songArt, videoImage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerActivity.pager.setCurrentItem(postion);

                PlayerActivity.playSong(postion, getActivity());

            }


        });

        root.setScaleBoth(scale);

        return linearLayout;
    }


}

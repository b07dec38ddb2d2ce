/*
 * Fragment that shows the installed app version and, when an update is pending, the newer version
 * and a button that opens the store page. While the fragment's view is created it starts an action
 * mode on the support action bar, and that action mode draws a custom title bar with a working
 * back button. The callback saves the mode in actionmode so onDestroy can finish it; without that
 * the custom bar would outlive the fragment. The page also sets Config1.isback when it is built.
 */
package com.sydetix.vodafone_ghana;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutApp extends Fragment {

    TextView textView_version, textView_new_version;
    ImageView imageView2;
    SharedPreferences prefs;
    ActionMode actionmode;

    Button updatenow;

    /**
     * Builds the store URL from Config1.Play_Link plus "id=" and the package name, then hands it
     * to whichever app handles ACTION_VIEW.
     */
    private View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(Config1.Play_Link + "id=" + Config1.AppPagkName));
            startActivity(intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_mziiki, container, false);


        // Assumes the host is an AppCompatActivity that has a support action bar, because the cast
        // and the startActivityMode call have no fallback.
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        bar.startActionMode(mActionModeCallbackFragment);
        // Reads the same "Setting" preferences file that other screens write, so NewAppVersion is
        // only filled in once something else has stored it.
        prefs = getActivity().getSharedPreferences("Setting", getActivity().MODE_PRIVATE);

        imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);

        textView_version = (TextView) rootView.findViewById(R.id.textView_version);
        textView_new_version = (TextView) rootView.findViewById(R.id.textView_new_version);
        updatenow = (Button) rootView.findViewById(R.id.updatenow);
        updatenow.setOnClickListener(onclickListener);

        // Falls back to an empty string, so when nothing has been stored yet the line reads like
        // "New version  available" with nothing between the two words.
        String newAppVersion = prefs.getString("NewAppVersion", "");

        // Any value other than "1" (including an empty or unexpected one) takes the outdated
        // branch and shows the update button.
        if (Config1.updateRequired.equals("1")) {
            //text means app is upto date
            textView_new_version.setVisibility(View.GONE);
            updatenow.setVisibility(View.GONE);
            textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " " + getString(R.string.latest));
        } else {

            textView_new_version.setVisibility(View.VISIBLE);
            updatenow.setVisibility(View.VISIBLE);

            textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " " + getString(R.string.outdated));

            textView_new_version.setText(getString(R.string.new_version) + " " + newAppVersion + " " + getString(R.string.available));
        }

        // Set on every view creation, so the flag is true whenever this page has been shown,
        // whatever its earlier value.
        Config1.isback = true;

        return rootView;
    }

    @Override
    public void onDestroy() {
        // actionmode stays null if the callback never ran, so finish is only called on a mode that
        // was really started.
        if (actionmode != null)
            actionmode.finish();
        super.onDestroy();
    }

    /**
     * Supplies the action bar contents for this page instead of a normal options menu; the mode is
     * kept until onDestroy.
     */
    private ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            actionmode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.fragment_menu, menu);
            // The title item's action view is the custom layout that holds the title text, the
            // back button and the search button.
            RelativeLayout customNav = (RelativeLayout) MenuItemCompat.getActionView(menu.findItem(R.id.action_title));
            RelativeLayout relativeLayout = (RelativeLayout) customNav.findViewById(R.id.relativeLayout1);

            TextView textView = (TextView) customNav.findViewById(R.id.textView_nav_title);
            textView.setText(getResources().getString(R.string.about_mziiki));
            ImageButton pause = (ImageButton) customNav.findViewById(R.id.but_back);
            pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks getActivity because the click can arrive after the fragment has been
                    // detached, when there is no activity to go back from.
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            });

            ImageButton button = (ImageButton) customNav.findViewById(R.id.but_search);
            // Search is hidden because this page has nothing to search.
            button.setVisibility(View.GONE);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the layout built in
            // onCreateActionMode is kept as it is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };
}

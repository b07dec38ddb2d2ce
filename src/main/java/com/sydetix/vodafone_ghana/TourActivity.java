/*
 * Shows a swipeable tour of image pages under a custom action bar, with one continue button that
 * leaves the screen. onCreate wires the button and a ViewPager whose inner adapter makes one page
 * per drawable id in picArray, with a CirclePageIndicator following the pager. The continue button
 * and the back key branch the same way on Config1.isPush: when it is set, the flag is cleared and
 * BaseFragmentActivity opens before this screen finishes; otherwise the screen just closes. On
 * destroy the activity empties the clear_cache preferences and deletes the app cache directory.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class TourActivity extends AppCompatActivity {

	/**
	 * Drawable resource ids, one per tour page; the adapter takes both its page count and each
	 * page image from this list.
	 */
	ArrayList<Integer> picArray = new ArrayList<Integer>();
	RelativeLayout bottom_layout;
    
	@Override
	protected void onDestroy() {
		// Clears every entry of the clear_cache preferences and commits synchronously, so the wipe
		// is written before the cache files are removed and the activity is torn down.
		SharedPreferences sharedPreferences = getSharedPreferences("clear_cache",
                MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
		trimCache(this);
		System.gc();
		Config1.isBack=true;
		super.onDestroy();
	}
	
	/**
	 * Any exception is swallowed, so a failed delete can leave the cache partly removed with no
	 * sign to the caller.
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}
 
	
	/**
	 * Deletes depth first, because a directory must be empty before it can be deleted: for
	 * cache/a/f it removes f, then a, then cache. The first child that fails stops the walk and
	 * returns false, which leaves later siblings and the parent in place. A plain file skips the
	 * loop and is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.TourActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horizontal);
		// Fills Config1's shared info only when OCID or myVersion is still an empty string.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(TourActivity.this);
		}

		getSharedPreferences("Setting", MODE_PRIVATE);

		RelativeLayout bottom_layout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		bottom_layout.setBackgroundColor(Color.parseColor(Config1.TheameColor));
		
		final Button button_countinue_app = (Button) findViewById(R.id.button_countinue_app);

		button_countinue_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The flag is cleared before the next screen starts, so the push route is taken
				// only once.
				if(Config1.isPush){
					Config1.isPush = false;

					startActivity(new Intent(TourActivity.this, BaseFragmentActivity.class));
					Config1.pushActivityTrasaction(TourActivity.this);
					TourActivity.this.finish();
				}
				else {
					TourActivity.this.finish();
					Config1.backActivityTrasaction(TourActivity.this);
				}
			}
		});
		
		
		// Sets the text to black while a finger is down or moving on the button, and back to the
		// fixed hex colour on any other action. Returning false leaves the event unconsumed, so
		// the click listener above still fires.
		button_countinue_app.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					button_countinue_app.setTextColor(Color.BLACK);

				} else { // Button was released
					button_countinue_app.setTextColor(Color.parseColor("#e60000"));
				}
				return false;
			}
		});
		
		
		
		ActionBar actionBar = getSupportActionBar();
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_tour, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(v);
		
		TextView textView_name = (TextView) findViewById(R.id.textView_nav_title);		
		textView_name.setText(getString(R.string.title_activity_tour));
		
		actionBar.hide();
		bottom_layout.setVisibility(View.GONE);
		actionBar.show();
		
		
		CustomPagerAdapter mCustomPagerAdapter;
		ViewPager mViewPager;
		mCustomPagerAdapter =new TourActivity.CustomPagerAdapter(this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mCustomPagerAdapter);
		
		CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		titleIndicator.setViewPager(mViewPager);
		titleIndicator.setSnap(true);
	}

	
	/**
	 * The page key is the inflated page view itself. instantiateItem inflates with attachToRoot
	 * false and then adds the view by hand, so it is attached only once. isViewFromObject is
	 * therefore an identity check, and destroyItem removes that same view. Both casts require the
	 * root of pager_item to be a LinearLayout.
	 */
	class CustomPagerAdapter extends PagerAdapter {
		Context mContext;
		LayoutInflater mLayoutInflater;

		public CustomPagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return picArray.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = mLayoutInflater.inflate(R.layout.pager_item,
					container, false);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.imageView);
			imageView.setImageResource(picArray.get(position));

			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Sets the back flag before either branch, then takes the same branches as the continue
		// button. On the plain route the default back runs before the back transition.
		Config1.isback = true;
		if(Config1.isPush){
			Config1.isPush = false;

			startActivity(new Intent(TourActivity.this, BaseFragmentActivity.class));
			Config1.pushActivityTrasaction(TourActivity.this);
			finish();
		}
		else {
			super.onBackPressed();

			Config1.backActivityTrasaction(TourActivity.this);
		}
	}

	@Override
	public void onPause() {
		new Config1().onPauseCustome(TourActivity.this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		new Config1().onStopCustome(TourActivity.this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.TourActivity");
		super.onStart();
		new Config1().onStartCustome(TourActivity.this);
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.TourActivity");
		super.onResume();
	}



}

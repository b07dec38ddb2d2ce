/*
 * Builds one home-screen row that shows a container's items as a paged image banner, with an
 * optional title and a See All link read from the container JSON. getCustomView inflates the row,
 * hands containerItemList to the inner pager adapter and starts a timer that advances the pager
 * every three seconds until the row leaves the window. The timer ticks and the touch listener
 * share currentPage and isFeaturedBannerTouch: a touch pauses the auto-advance, and a swipe moves
 * the next page index on release. Item taps go to Config1.homeClickListener, and See All swaps
 * AllAlbumFragment into fragmentLeft.
 */
package com.sydetix.vodafone_ghana.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.CirclePageIndicator;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends View {

	/**
	 * Screen density scale, set by every constructor, used to turn the 50 dp tap limit into
	 * pixels; density 2.0 gives a 100 px limit.
	 */
	public static float ppi;

	/**
	 * Both are overwritten on each getCustomView call and read later by the See All and item click
	 * handlers.
	 */
	String containerId = "", containerTitle = "";

	/**
	 * Index of the next page the auto-advance will show; it wraps to 0 when it equals the item
	 * count.
	 */
	int currentPage = 0,poss;

	JSONArray cdata;
	ViewPager mPager;

	SharedPreferences prefs;

	/**
	 * Set on ACTION_DOWN and ACTION_MOVE and cleared on ACTION_UP; while it is set, timer ticks
	 * skip advancing so the banner does not move under the finger.
	 */
	boolean isFeaturedBannerTouch = false;
	
	boolean newpage=false;
	/**
	 * X position in pixels of the last ACTION_DOWN, compared with the ACTION_UP position to tell a
	 * tap from a swipe.
	 */
	int event_down=0;

	/**
	 * Bound to the thread that constructs the view, so Update runs there and not on the Timer's
	 * own background thread, since ViewPager changes belong on the thread that owns the view.
	 */
	final Handler handler = new Handler();
	private Context _context;

	public BannerView(Context context) {
		super(context);
		_context = context;
		prefs = _context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		ppi = getResources().getDisplayMetrics().density;
	}

	/**
	 * Inflates a fresh row on each call, so each call creates its own pager, adapter and timer. A
	 * missing containerTitle, containerItemList or containerSeeAll key throws inside the try, the
	 * exception is printed, and the partly filled row is still returned.
	 */
	public View getCustomView(int pos, final JSONObject contacts,String containerid) {
		containerId =containerid;
		View row;
		row = LayoutInflater.from(_context).inflate(R.layout.row_banner_view,
				null, false);
		RelativeLayout labelview = (RelativeLayout) row
				.findViewById(R.id.rel_labelview);
		TextView txt_label = (TextView) row.findViewById(R.id.txt_lebel);
		TextView see_all = (TextView) row.findViewById(R.id.see_all);
		mPager = (ViewPager) row.findViewById(R.id.pager);
		try {
			containerTitle = contacts.getString("containerTitle");
			cdata = contacts.getJSONArray("containerItemList");
			CustomPagerAdapter1 mCustomPagerAdapter = new CustomPagerAdapter1(
					_context, cdata);
			mPager.setAdapter(mCustomPagerAdapter);
			mPager.setAnimationCacheEnabled(true);
			CirclePageIndicator indicator = (CirclePageIndicator) row
					.findViewById(R.id.indicator);
			indicator.setViewPager(mPager);
			indicator.setSnap(true);
			String containerSeeAll = contacts.getString("containerSeeAll");
			if (!containerTitle.equalsIgnoreCase("")) {
				txt_label.setText(containerTitle);
			}
			else {
				txt_label.setVisibility(View.GONE);
			}
			if (containerSeeAll.equalsIgnoreCase("1")) {
				see_all.setText(R.string.see_all);
				see_all.setVisibility(View.VISIBLE);
			} else {
				see_all.setVisibility(View.GONE);
			}
			// The label bar is hidden only when the title is empty and containerSeeAll is exactly
			// "0", ignoring case.
			if (containerSeeAll.equalsIgnoreCase("0")
					&& containerTitle.equalsIgnoreCase("")) {
				labelview.setVisibility(View.GONE);
			}

			see_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Config1.sendGoogleAnalyticEvent(
							(FragmentActivity) _context,
							Config1.ayc_prifix + "Home", "See All", ""
									+ containerTitle , -1);
					// AllAlbumFragment receives the container id as TYPE plus the title, and is
					// pushed with a back-stack entry.
					Bundle bundle = new Bundle();
					bundle.putString("TYPE", containerId);
					bundle.putString("containerTitle", containerTitle);
					Fragment f = new AllAlbumFragment();
					f.setArguments(bundle);
					changeFragment(f, true);
				}
			});

			// Auto-advance the banner unless the user is touching it
			Runnable Update = new Runnable() {
				public void run() {
					if (!isFeaturedBannerTouch) {

						// Wraps before advancing, and the post-increment leaves the next index in
						// currentPage; with three items the ticks show pages 0, 1, 2, 0, 1 and so
						// on.
						if (currentPage == cdata.length()) {
							currentPage = 0;
						}
						mPager.setCurrentItem(currentPage++, true);
					}
				}
			};
			final Timer timer = new Timer();
			// First tick after 100 ms, then every 3000 ms; each tick only posts Update to handler.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.post(Update);
				}
			}, 100, 3000);
			// Home builds a new row each time it is drawn, so the timer ends when its row leaves
			// the window.
			row.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					timer.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns false so the ViewPager still gets every event and handles its own swipes and
		// page clicks.
		mPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						event_down=(int) event.getX();
						
						isFeaturedBannerTouch = true;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						isFeaturedBannerTouch = true;

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						isFeaturedBannerTouch = false;
						if (currentPage == cdata.length()) {
							currentPage = 0;
						}
						// Release moves currentPage one step further, wrapping at the item count,
						// to follow a swipe; a tap takes that step back below, so only swipes
						// shift the auto-advance.
						currentPage++;
						if (Network.HaveNetworkConnection(_context)) {
							int x_intial_posion = (int) event.getX();
							// Positive for a leftward drag. At density 2.0, a down at 400 and an
							// up at 250 give 150, past the 100 px limit, so it counts as a swipe;
							// an up at 350 gives 50 and counts as a tap.
							int x_clicked_posion = event_down
									- x_intial_posion;
							// A short horizontal movement counts as a tap, not a swipe
							if (x_clicked_posion < (50 * ppi)
									&& (-50 * ppi) < x_clicked_posion) {
								newpage = true;
							} else {
								newpage = false;
							}
							if (newpage) {
								currentPage = currentPage - 1;
							}
						} else{
							// With no connection the page index has already moved, and the tap
							// check is skipped in favour of Config1.noNetworkConnection.
							Config1.noNetworkConnection(_context, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}

		});
		return row;
	}

	/**
	 * Replaces whatever is in fragmentLeft; the context must be a FragmentActivity, or the cast
	 * throws. With isBackStack true, Back restores the replaced fragment. Config1.isback is set
	 * after the commit.
	 */
	void changeFragment(Fragment f, Boolean isBackStack) {
		FragmentTransaction fragmentTransaction = ((FragmentActivity) _context)
				.getSupportFragmentManager().beginTransaction();
		if (isBackStack)
			fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.fragmentLeft, f);
		fragmentTransaction.commit();
		Config1.isback = true;
	}

	/**
	 * Pager adapter over the container's items, one item_banner_image page each. Its root must be
	 * a RelativeLayout because isViewFromObject and destroyItem cast to it.
	 */
	class CustomPagerAdapter1 extends PagerAdapter {

		Context mContext;
		LayoutInflater mLayoutInflater;
		JSONArray images = new JSONArray();

		public CustomPagerAdapter1(Context context, JSONArray imagess) {
			mContext = context;
			images = imagess;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Config1.IntializeImageLoaderInstance(context);

		}

		@Override
		public int getCount() {
			return images.length();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((RelativeLayout) arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = mLayoutInflater.inflate(R.layout.item_banner_image,
					container, false);

			ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
			try {
				// Width comes from Config1.width_banner. Height is half the screen width in
				// pixels, so 540 px on a 1080 px wide screen, and the pager is given the same
				// height.
				imageView.getLayoutParams().width = Config1.width_banner;
				DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
				float dpHeight = metrics.heightPixels;
				float dpWidth = metrics.widthPixels;
				float imgheight = dpWidth*.50f;
				imageView.getLayoutParams().height = (int)imgheight;
				mPager.getLayoutParams().height = (int)imgheight;

				ImageLoader.getInstance().displayImage(
						images.getJSONObject(position).getString("resourceImageUrl"),imageView);
				// A tap opens the item at this page's position in cdata, passing its itemTypeId
				// and the Config1.getMenuItemTypeId mapping to Config1.homeClickListener along
				// with the container title.
				itemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							String type = cdata.getJSONObject(position).getString("itemTypeId");
							String type1 = Config1.getMenuItemTypeId(type);
							Config1.homeClickListener(_context, containerTitle, cdata,
									position, type,type1,true);
						} catch (JSONException e) {
							e.getMessage();
						}
					}
				});
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// Added even if the setup above threw, so every position still gets a page in the
			// container.
			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((RelativeLayout) object);
		}
	}
}

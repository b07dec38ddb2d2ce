package com.sydetix.vodafone_ghana;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Floating overlay icon. A tap slides it to the stored keyboard position and opens
 * KeyBoardActivity, a drag moves it and saves where it lands, and a drop on the cross stops the
 * service.
 */
public class ChatHeadService extends Service  {

    private WindowManager windowManager;
    private ImageView chatHead;
    WindowManager.LayoutParams params;
    WindowManager.LayoutParams params1;
    private ImageView cross;
    ActivityManager mActivityManager;
    boolean isMove=false;
    boolean isLongTap=false;
    int  lastPositionX=0;
    int  lastPositionY=0;
    float ppi=1.0f;
    int incrementY=10;
    int incrementX=10;
    /**
     * Target y for the slide: the stored keyboard height minus 48dp, set once in onCreate.
     */
    int height;

    // our handler
    private final Handler handler = new Handler();

    // Slides the chat head step by step towards the keyboard position, then opens the keyboard
    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            // Each frame moves 10dp per axis, e.g. 20px at density 2.0. This replaces any per-axis
            // steps set by getDistance.
            int  increment=(int)(10*ppi);
            incrementY=increment;
            incrementX=increment;
            // x heads to 0 and snaps to it once within one step, so the exact-match exit test
            // below can succeed.
            if(params.x>incrementX){
                params.x=params.x-incrementX;
            }else{
                params.x=0;
            }
            // A step from below may overshoot. The next frame either steps back or snaps to height
            // when within one step, so y always settles on height.
            if(params.y<height){
                params.y=params.y+incrementY;
            }else if(params.y>height+incrementY){
                params.y=params.y-incrementY;
            }else{
                params.y=height;
            }
            // The loop ends and the keyboard opens only when both axes sit exactly on the target.
            // Otherwise the runnable reposts itself through moveImage.
            if(params.y==height&&params.x==0){
                try {
                    params.x=0;
                    params.y=height;
                    windowManager.updateViewLayout(chatHead, params);
                    // Drops any pending repost so the slide cannot run on after the activity
                    // starts.
                    handler.removeCallbacks(this);
                    // Set before launching, so the next ACTION_UP sends the head back instead of
                    // starting another slide.
                    Config1.iskeyBoadOpen=true;
                    Intent intent = new Intent(getApplicationContext(),KeyBoardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } catch (IllegalArgumentException e) { }

            }else{
                if(chatHead!=null){
                    try {
                        windowManager.updateViewLayout(chatHead, params);
                        moveImage();
                    } catch (IllegalArgumentException e) { }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("Setting",Context.MODE_PRIVATE);
        lastPositionX= prefs.getInt("lastPositionX",0);
        lastPositionY= prefs.getInt("lastPositionY",0);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ppi=metrics.density;
        // ppi must already be set, because the default and the 48dp offset both scale by it. With
        // no stored value the default is the screen height minus 310dp, e.g. 1920 - 930 = 990px at
        // density 3.
        height= prefs.getInt("keyboardHeight",getHeight()-(int)(310* ppi));
        chatHead = new ImageView(this);
        chatHead.setImageResource(R.drawable.ic_launcher);
        // Lifts the target by 48dp, which is 144px at density 3.
        height=height-(int)(48* ppi);

        cross =new ImageView(this);
        cross.setImageResource(R.drawable.delete_chathead);
         // TYPE_PHONE with FLAG_NOT_FOCUSABLE floats above other apps and leaves key input to the
         // window below. TOP|LEFT gravity makes x=0 the left edge that the slide aims for.
         params= new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = lastPositionX;
        params.y = lastPositionY;
        // Cross target: a 50dp square anchored at the bottom centre, offset by 10px.
        params1= new WindowManager.LayoutParams(
                (int)(50* ppi),
                (int)(50* ppi),
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        params1.gravity =  Gravity.BOTTOM | Gravity.CENTER;
        params1.x = 10;
        params1.y = 10;

        chatHead.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove=false;
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // While the keyboard is open, any release returns the head to its saved
                        // position.
                        if(Config1.iskeyBoadOpen) {
                            moveImageBack();
                        }else{
                            if(!isMove){
                                lastPositionX=params.x;
                                lastPositionY=params.y;
                                getDistance();
                                moveImage();
                            }else{
                                // A drag persists the drop point, so the next onCreate restores
                                // it.
                                lastPositionX=params.x;
                                lastPositionY=params.y;
                                SharedPreferences prefs = getSharedPreferences("Setting",Context.MODE_PRIVATE);
                                prefs.edit().putInt("lastPositionX", lastPositionX).commit();
                                prefs.edit().putInt("lastPositionY", lastPositionY).commit();
                            }

                            isMove=false;
                            int x_cord = (int) event.getRawX();
                            int y_cord = (int) event.getRawY();
                            // Releasing over the cross resets the saved position to 0,0 and stops
                            // the service. isDelete keeps CheckFrontAppService from restarting it
                            // while the watched app stays in front.
                            if(inViewInBounds(cross, x_cord, y_cord)){
                                Config1.isDelete=true;
                                SharedPreferences prefs = getSharedPreferences("Setting",Context.MODE_PRIVATE);
                                prefs.edit().putInt("lastPositionX", 0).commit();
                                prefs.edit().putInt("lastPositionY", 0).commit();
                                stopService(new Intent(getApplication(), ChatHeadService.class));
                            }
                            cross.setVisibility(View.GONE);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if(!Config1.iskeyBoadOpen){
                            try {
                                params.x = initialX + (int) (event.getRawX() - initialTouchX);
                                params.y = initialY + (int) (event.getRawY() - initialTouchY);
                                windowManager.updateViewLayout(chatHead, params);
                                // A drag counts as a move only after going more than 5px from the
                                // last saved position, not from the ACTION_DOWN point.
                                int distanceX = lastPositionX-params.x;
                                int distanceY = lastPositionY-params.y;
                                if(distanceX < 0){
                                    distanceX =  distanceX * -1 ;
                                }
                                if(distanceY < 0){
                                    distanceY =  distanceY * -1 ;
                                }
                                if( distanceX >5||distanceY>5){
                                    isMove=true;
                                    if(!Config1.iskeyBoadOpen){
                                        cross.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (IllegalArgumentException e) { }
                        }
                        return true;
                }
                return false;
            }
        });
        // The cross is added first, so the chat head window stacks above it. The cross stays
        // hidden until a drag starts.
        windowManager.addView(cross, params1);
        windowManager.addView(chatHead, params);
        cross.setVisibility(View.GONE);
    }
    /**
     * Only params are reset here, without a layout update. Clearing iskeyBoadOpen lets touches
     * drag the head again.
     */
    public void moveImageBack() {
        params.x = lastPositionX;
        params.y = lastPositionY;
        Intent intent2 = new Intent();
        intent2.setAction("com.sydetix.vodafone_ghana.Main");
        getApplicationContext().sendBroadcast(intent2);
        Config1.iskeyBoadOpen=false;
    }
    /**
     * Scales the steps so the longer axis moves 10dp and the shorter one moves in proportion. E.g.
     * at ppi 1, x=200 and a y gap of 100 give incrementX=10 and incrementY=5. Float division means
     * zero gaps yield NaN cast to 0, not an exception.
     */
    private void getDistance(){
        int xdistance=0-params.x;
        int yDistance=height-params.y;
        if(xdistance<0){
            xdistance=xdistance*-1;
        }
        if(yDistance<0){
            yDistance=yDistance*-1;
        }
        if(xdistance>yDistance){
            incrementY=(int)(yDistance/(xdistance/(10*ppi)));
            incrementX=(int) (10*ppi);
        }else{
            incrementX=(int)(xdistance/(yDistance/(10*ppi)));
            incrementY=(int) (10*ppi);
        }
    }
    private void moveImage() {
        // A 2ms delay reposts the next frame almost immediately.
        handler.postDelayed(sendUpdatesToUI, 2);
    }
    Rect outRect = new Rect();
    int[] location = new int[2];
    /**
     * Compares raw screen touch coordinates with the view's drawing rect shifted to its on-screen
     * location.
     */
    private boolean inViewInBounds(View view, int x, int y){
        view.getDrawingRect(outRect);
        view.getLocationOnScreen(location);
        outRect.offset(location[0], location[1]);
        return outRect.contains(x, y);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Full display height including decorations on API 14 and up. It subtracts 42dp when there is
     * no permanent menu key. Any reflection failure keeps metrics.heightPixels.
     */
    public int getHeight(){
        WindowManager w = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics=new DisplayMetrics();
        d.getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        boolean hasMenuKey =false;
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17)
            try {
                 hasMenuKey = ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey();
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
                if(!hasMenuKey){
                    heightPixels=heightPixels-(int)(42* ppi);
                }
                 } catch (Exception ignored) {
            }
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 17)
            try {
                hasMenuKey = ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey();
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                heightPixels = realSize.y;
                if(!hasMenuKey){
                    heightPixels=heightPixels-(int)(42* ppi);
                }
                 } catch (Exception ignored) {
            }
        return heightPixels;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cross is always added in onCreate, so only the chat head is null-checked.
        if (chatHead != null) windowManager.removeView(chatHead);
        windowManager.removeView(cross);
    }
}

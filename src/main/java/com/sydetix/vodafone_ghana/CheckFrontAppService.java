package com.sydetix.vodafone_ghana;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Polls once a second. While a package from Config1.strickyArray is in front it keeps
 * ChatHeadService running, otherwise it stops it.
 */
public class CheckFrontAppService extends Service {
    Intent intent;
    private final Handler handler = new Handler();
    int counter = 0;
    public static final String BROADCAST_ACTION = "com.sydetix.vodafone_ghana.MyActivity";
    @Override
    public void onCreate() {
        intent = new Intent(BROADCAST_ACTION);
        // Loads the package list that isMainActivityRunning matches against.
        Config1.getStickeyArray(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Stopping the watcher also removes the overlay.
        stopService(new Intent(getApplication(), ChatHeadService.class));
    }

    @Override
    public void onStart(Intent intent, int startid) {
        // Every onStart posts another self-reposting polling chain.
        CheckOpenApp();
    }

    private void CheckOpenApp() {
        handler.postDelayed(sendUpdatesToUI, 1000); // 1 second
    }


    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            boolean isAppRunning=isMainActivityRunning();
            boolean isMyServiceRunning =isMyServiceRunning(ChatHeadService.class) ;
            if (isAppRunning&&!isMyServiceRunning) {
                // Skipped after the user dropped the head on the cross, until the watched app
                // leaves the front.
                if (!Config1.isDelete) {
                    DatabaseHelper myDBhelper = new DatabaseHelper(getApplicationContext());
                    myDBhelper.openDataBaseForWrite();
                    int keyboard = (int) (myDBhelper.getCountfetchOfKeyboardTable());
                    myDBhelper.close();
                    // An empty keyboard table stops the watcher. The return skips the repost, so
                    // polling ends.
                    if (keyboard <= 0) {
                        stopSelf();
                        return;
                    } else if (keyboard > 0) {
                        startService(new Intent(getApplication(), ChatHeadService.class));
                    }
                }
            } else if(!isAppRunning){
                // Clearing isDelete lets the overlay return next time the watched app comes up.
                // The overlay is kept while the keyboard activity is open.
                Config1.isDelete = false;
                if (isMyServiceRunning&&!Config1.iskeyBoadOpen) {
                    stopService(new Intent(getApplication(), ChatHeadService.class));
                }
            }
            // Broadcasts status, then schedules the next poll one second later.
            DisplayLoggingInfo();
            CheckOpenApp();
        }
    };

    private void DisplayLoggingInfo() {
        intent.putExtra("time", new Date().toLocaleString());
        intent.putExtra("counter", String.valueOf(counter));
       sendBroadcast(intent);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isRunning() {
        return true;
    }
    ActivityManager mActivityManager;

    public boolean isMainActivityRunning() {
        try {
            // Above KitKat, entry 0 of the process list is taken as the foreground app. A null
            // list or any exception ends in false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ActivityManager mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
                ActivityManager.RunningAppProcessInfo mainProcess = processInfoList.get(0);
                if (Config1.strickyArray.contains(mainProcess.processName)) {
                    // Records the matched package in Config1.shareAppPackage for use elsewhere.
                    Config1.shareAppPackage=mainProcess.processName;
                    return true;
                }
            }else{
                ActivityManager mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                // KitKat and below use the top activity of the most recent task.
                List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
                if (!taskList.isEmpty()) {
                    ComponentName topActivity = taskList.get(0).topActivity;
                    String packageName = topActivity.getPackageName();
                    if (Config1.strickyArray.contains(packageName)){
                        Config1.shareAppPackage=packageName;
                        return true;
                        }
                }
            }

        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
               e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns the first foreground process that hosts no running service, or "" when there is
     * none.
     */
    private String getForegroundApp() {
        if (mActivityManager == null)
            mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo app : appList) {
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && !isRunningService(app.processName)) {
                return app.processName;
            }
        }
        return "";
    }
    /**
     * True when any running service lives in a process with this name. Null or empty names give
     * false.
     */
    private boolean isRunningService(String processname) {
        if (processname == null || processname.isEmpty())
            return false;

        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager.getRunningServices(9999);
        Iterator<ActivityManager.RunningServiceInfo> it = serviceList.iterator();

        while (it.hasNext()) {
            ActivityManager.RunningServiceInfo service = it.next();
            if (service.process.equals(processname)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Matches on class name only, across all running services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as getForegroundApp, but returns the process info or null.
     */
    private ActivityManager.RunningAppProcessInfo getForegroundApp1() {
        ActivityManager.RunningAppProcessInfo result = null, info = null;

        if (mActivityManager == null)
            mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            info = i.next();
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && !isRunningService(info.processName)) {
                result = info;
                break;
            }
        }
        return result;
    }
    /**
     * Top activity of the first task whose base package equals the process name. A null target
     * gives null.
     */
    private ComponentName getActivityForApp(ActivityManager.RunningAppProcessInfo target) {
        ComponentName result = null;
        ActivityManager.RunningTaskInfo info;

        if (target == null)
            return null;

        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningTaskInfo> l = mActivityManager.getRunningTasks(9999);
        Iterator<ActivityManager.RunningTaskInfo> i = l.iterator();
        while (i.hasNext()) {
            info = i.next();
            if (info.baseActivity.getPackageName().equals(target.processName)) {
                result = info.topActivity;
                break;
            }

        }
        return result;
    }


    /**
     * Returns pkgList of the first foreground process with importanceReasonCode REASON_UNKNOWN and
     * hidden processState 2. Returns an empty array if the field is absent. IllegalAccessException
     * is rethrown unchecked.
     */
    private String[] getLollipop() {
        try {
            Field processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : mActivityManager.getRunningAppProcesses()) {
                try {
                    if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND   // Application is in the foreground
                            && info.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN      // Reason is not from a service
                            && processStateField.getInt(info) == 2) {                          // hidden processState value 2
                        return info.pkgList;
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return new String[]{};
    }


    /**
     * True when the current foreground process has the same name and the given activity is null or
     * equals the current top activity. Otherwise both sides are logged.
     */
    private boolean isStillActive(ActivityManager.RunningAppProcessInfo process, ComponentName activity) {
        ActivityManager.RunningAppProcessInfo currentProcess = getForegroundApp1();
        ComponentName currentActivity = getActivityForApp(currentProcess);
        boolean result = (currentProcess != null && currentProcess.processName.equals(process.processName)
                && (activity == null || currentActivity.compareTo(activity) == 0));

        if (!result)
            Log.i("dfdsf", "isStillActive returns false - CallerProcess: " + process.processName + " CurrentProcess: " + (currentProcess == null ? "null" : currentProcess.processName)
                    + " CallerActivity:" + (activity == null ? "null" : activity.toString()) + " CurrentActivity: " + (currentActivity == null ? "null" : currentActivity.toString()));

        return result;
    }
    /**
     * Same check as isRunningService.
     */
    private boolean isRunningService1(String processname) {
        if (processname == null || processname.isEmpty())
            return false;

        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager.getRunningServices(9999);
        Iterator<ActivityManager.RunningServiceInfo> it = serviceList.iterator();

        while (it.hasNext()) {
            ActivityManager.RunningServiceInfo service = it.next();
            if (service.process.equals(processname)) {
                return true;
            }
        }
        return false;
    }
}

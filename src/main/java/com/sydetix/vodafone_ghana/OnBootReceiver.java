/*
 * On any broadcast it receives, loads the list through Config1.getStickeyArray and starts
 * CheckFrontAppService only when Config1.strickyArray is non-empty.
 */
package com.sydetix.vodafone_ghana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctxt, Intent intnt) {
        Config1.getStickeyArray(ctxt);
        if(Config1.strickyArray.size()>0){
            Intent intent = new Intent(ctxt, CheckFrontAppService.class);
            ctxt.startService(intent);
        }
    }
}

package com.sydetix.vodafone_ghana.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.OTPActivity;

/**
 * Broadcast receiver for OTP Sms
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    public static final String SMS_BUNDLE = "pdus";

    String smsBody;
    String address;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle intentExtras = intent.getExtras();
        if (intentExtras != null) {
            Object[] sms;
            sms = (Object[]) intentExtras.get(SMS_BUNDLE);

            String smsMessageStr = "";
            for (Object aSms : sms) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) aSms);

                smsBody = smsMessage.getMessageBody();
                address = smsMessage.getOriginatingAddress();

                smsMessageStr += "SMS From: " + address + "\n";
                smsMessageStr += smsBody + "\n";
            }
            try{
                if (Config1.cli.contains(address) ){
                    int digit = Integer.parseInt(Config1.otpPosition);
                    int maxLength = Integer.parseInt(Config1.otpLength);
                    String otp = smsBody.substring(digit);
                    String cutted=otp.substring(0, maxLength);

                    OTPActivity.instance().otpVerfy(cutted);
                }
            }catch (Exception e){
                e.getMessage();
            }
        }
    }
}

// Stand-in for Paytm's PaytmPGService (Paytm is a payment service that can't be reached here, so nothing is
// ever paid): startPaymentTransaction answers, on the main thread, with a failed transaction for the order
// it was given (STATUS TXN_FAILURE with its ORDERID and TXNAMOUNT). Only tests may switch it to answer paid.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaytmPGService {

    private static volatile boolean answerPaid;
    private static int transactions;

    private PaytmOrder order;
    private PaytmMerchant merchant;

    private PaytmPGService() {
    }

    /**
     * For tests only: makes the following transactions answer paid (TXN_SUCCESS) when true. The app never
     * calls this; a test that sets it must set it back to false.
     */
    public static void setAnswerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The certificate is the client certificate, which the app does not use (it passes null). */
    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
        this.merchant = merchant;
    }

    public synchronized void startPaymentTransaction(Activity context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, final PaytmPaymentTransactionCallback callback) {
        final boolean paid = answerPaid;
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
        response.putString("MID", order.get("MID"));
        response.putString("CURRENCY", "INR");
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Successful.");
            int number = nextTransaction();
            response.putString("TXNID", "TXN" + number);
            response.putString("BANKTXNID", "BANK" + number);
            response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
            response.putString("GATEWAYNAME", "TEST");
            response.putString("BANKNAME", "TEST");
            response.putString("PAYMENTMODE", "TEST");
            response.putString("IS_CHECKSUM_VALID", "Y");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "501");
            response.putString("RESPMSG", "Not paid: the payment service can't be reached");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionSuccess(response);
                } else {
                    callback.onTransactionFailure(response.getString("RESPMSG"), response);
                }
            }
        });
    }

    private static synchronized int nextTransaction() {
        return ++transactions;
    }
}

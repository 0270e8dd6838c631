// Stand-in for Paytm's PaytmPGService (Paytm is a payment service that can't be reached here, so nothing is
// ever paid): startPaymentTransaction answers, on the main thread, with a failed transaction for the order
// it was given (STATUS TXN_FAILURE with its ORDERID and TXNAMOUNT).
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private PaytmOrder order;
    private PaytmMerchant merchant;

    private PaytmPGService() {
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
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
        response.putString("MID", order.get("MID"));
        response.putString("CURRENCY", "INR");
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "501");
        response.putString("RESPMSG", "Not paid: the payment service can't be reached");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionFailure(response.getString("RESPMSG"), response);
            }
        });
    }
}

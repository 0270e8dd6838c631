/*
 * Runs the final step of the subscription flow: it shows the fixed price for the chosen plan, lets
 * the user pick cash or online payment, and posts the subscription to the server. For cash,
 * onClick calls subscribeTiff directly with empty transaction fields. For online payment it starts
 * a Paytm transaction through onStartTransaction, whose success callback passes the response
 * bundle to sendSuccessData, which copies the fields and then calls subscribeTiff. subscribeTiff
 * gathers the timing and dislike choices from FoodingerTiffinActivty and the address details from
 * FragmentTiffinAddress, all static fields filled in by earlier steps. On a "success" status it
 * closes the current activity and opens FoodingerTiffinUserPage.
 */
package com.quadera.foodinger.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadera.foodinger.Constants;
import com.quadera.foodinger.FoodingerTiffinActivty;
import com.quadera.foodinger.FoodingerTiffinUserPage;
import com.quadera.foodinger.HomeActivity;
import com.quadera.foodinger.Object.PojoProfilePageDetails;
import com.quadera.foodinger.Object.PojoRedeemResponse;
import com.quadera.foodinger.R;
import com.facebook.FacebookSdk;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class SubscriptionPaymentFragment extends Fragment implements View.OnClickListener {

    TextView mAmountPayable;
    RadioButton mPayByCashRadio, mPayWithPaytmRadio;
    Button mSubscribeTiffin;

    /**
     * These are static and so shared across instances. pageHeight is filled in after layout by the
     * posted runnable in onCreateView.
     */
    static LinearLayout mLinPaymentContainer;
    static int pageHeight;
    static ScrollView mScrollPayment;
    /**
     * totalAmount is set in onCreateView from FragmentDialog.from and stays 0 for any value other
     * than "lunch" or "both". That value is what gets sent as TXN_AMOUNT.
     */
    int totalAmount;
    /**
     * paymentMode is set in onClick to "CASH" or "OP" just before the request is started, and
     * subscribeTiff sends it as the payment_mode form field.
     */
    public static String paymentMode;
    String mode_of_online_payment;
    /**
     * These fields are filled by sendSuccessData from the gateway response. Cash subscriptions
     * pass empty strings in their place.
     */
    String ORDERID, TXNAMOUNT, STATUS, MID, TXNDATE, BANKTXNID, CURRENCY, GATEWAYNAME, RESPCODE, RESPMSG, BANKNAME, PAYMENTMODE, TXNID, IS_CHECKSUM_VALID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try{
            View view = null;

            view = inflater.inflate(R.layout.fragment_payment, container, false);

            mLinPaymentContainer = (LinearLayout)view.findViewById(R.id.linPaymentContainer);
            mScrollPayment = (ScrollView)view.findViewById(R.id.scroll_view_payment);

            mAmountPayable = (TextView)view.findViewById(R.id.amount_payable);
            mSubscribeTiffin = (Button)view.findViewById(R.id.start_subscription);
            mPayWithPaytmRadio = (RadioButton)view.findViewById(R.id.payWithPaytm);
            mPayByCashRadio = (RadioButton)view.findViewById(R.id.payByCash);

            // The runnable is posted so that the scroll content is measured only after layout,
            // when it has a real height.
            mLinPaymentContainer.post(new Runnable() {
                @Override
                public void run() {
                    pageHeight = mScrollPayment.getChildAt(0).getHeight();
                }
            });

            // The comparison ignores case. For example, "both" shows "Pay Rs 4198" and sets
            // totalAmount to 4198, and "Lunch" takes the first branch.
            if(FragmentDialog.from.equalsIgnoreCase("lunch")){
                mAmountPayable.setText("Pay Rs 2299");
                totalAmount = 2299;
            }else if(FragmentDialog.from.equalsIgnoreCase("both")){
                mAmountPayable.setText("Pay Rs 4198");
                totalAmount = 4198;
            }

            mSubscribeTiffin.setOnClickListener(this);
            // The radio buttons share this listener so that onClick can uncheck the other button
            // whenever one of them is tapped.
            mPayByCashRadio.setOnClickListener(this);
            mPayWithPaytmRadio.setOnClickListener(this);

            return view;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {

        try{

            switch (view.getId()){
                case R.id.payWithPaytm:
                    mPayWithPaytmRadio.setChecked(true);
                    mPayByCashRadio.setChecked(false);
                    break;
                case R.id.payByCash:
                    mPayByCashRadio.setChecked(true);
                    mPayWithPaytmRadio.setChecked(false);
                    break;
                case R.id.start_subscription:
                    // Cash is tested first, so it wins if both buttons are checked. With neither
                    // checked, nothing is sent and a toast asks for a choice.
                    if(mPayByCashRadio.isChecked()){
                        paymentMode = "CASH";
                        // A cash payment has no gateway response, so every transaction argument is
                        // an empty string.
                        subscribeTiff("", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                    }else if(mPayWithPaytmRadio.isChecked()){
                        paymentMode = "OP";
                        // The email and phone captured by FragmentTiffinAddress are used, with the
                        // amount as a decimal string such as "2299".
                        onStartTransaction(FragmentTiffinAddress.emailId,FragmentTiffinAddress.phoneNo,String.valueOf(totalAmount));
                    }else{
                        Toast.makeText(getActivity(), "Please select a payment option", Toast.LENGTH_LONG).show();
                    }
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the order parameters, initializes the production gateway service with the order and
     * the merchant's checksum URLs, and launches the payment UI. The outcome arrives later through
     * the callback, not as a return value.
     */
    public void onStartTransaction(String email, String phone, String total){
        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String, String>();
        Random r = new Random();
        long unixTime = System.currentTimeMillis();
        int num = (int) Math.random();
        // Customer and order ids are made distinct by appending the current time in milliseconds.
        // For example, user 42 at time 123456 gives custId "42123456" and orderID "ORDER123456".
        String custId = HomeActivity.userId+unixTime;
        String orderID = "ORDER"+unixTime;
        System.out.println("order id hai:"+orderID+"--"+email+"--"+phone);

        paramMap.put( "ORDER_ID" , orderID);
        paramMap.put( "MID" , "YOUR_PAYTM_MID");
        paramMap.put( "CUST_ID" , custId);
        paramMap.put( "CHANNEL_ID" , "WAP");
        paramMap.put( "INDUSTRY_TYPE_ID" , "Retail109");
        paramMap.put( "WEBSITE" , "YOUR_PAYTM_WEBSITE");
        paramMap.put( "TXN_AMOUNT" , total);
        paramMap.put( "THEME" , "merchant");
        paramMap.put( "EMAIL" , email);
        paramMap.put( "MOBILE_NO" , phone);

        PaytmOrder Order = new PaytmOrder(paramMap);
        // The merchant object carries two server URLs: one signs the order parameters and the
        // other verifies the checksum on the gateway's response.
        PaytmMerchant Merchant = new PaytmMerchant( "https://payments.example/paytm-android/lib/Paytm_App_Checksum_Kit_PHP-master/generateChecksum.php","https://payments.example/paytm-android/lib/Paytm_App_Checksum_Kit_PHP-master/verifyChecksum.php");
        Service.initialize(Order,Merchant,null);

        Service.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback() {


            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                // Response bundle contains the merchant response parameters.
                Log.d("LOG", "Payment Transaction is successful " + inResponse);
                // Only this success path reaches the server. Failure and back-press cancellation
                // just show a toast, and the network, authentication, UI and page-load callbacks
                // do nothing.
                sendSuccessData(inResponse);
                Toast.makeText(FacebookSdk.getApplicationContext(),"Payment Transaction is successful ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                // Transaction is completed, but with a failure.
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(FacebookSdk.getApplicationContext(),"Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(FacebookSdk.getApplicationContext(),"Payment Transaction Cancelled ", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the user's profile behind a progress dialog that cannot be cancelled. On success it
     * starts the transaction with the profile's email and phone instead of the address-form
     * values. On failure it closes the dialog and asks the user to try again.
     */
    private void getProfileDetails() {
        try{
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.ENDPOINT)
                    .setLogLevel(RestAdapter.LogLevel.FULL).build();

            HomeActivity.GetProfile profile = adapter.create(HomeActivity.GetProfile.class);

            profile.getProfile(HomeActivity.userId,"Profile Page", new Callback<PojoProfilePageDetails>() {
                @Override
                public void success(PojoProfilePageDetails pojoProfilePageDetails, Response response) {
                    dialog.cancel();

                    onStartTransaction(pojoProfilePageDetails.getProfile().getEmail(),pojoProfilePageDetails.getProfile().getPhone(), String.valueOf(totalAmount));

                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.cancel();
                    Toast.makeText(getActivity(),"Please try again",Toast.LENGTH_LONG).show();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface SubscribeTiffin {
        @FormUrlEncoded
        @POST("/json/tiffin/tiffin-subscribe.php")
        void subscribe(
                @Field("_u_id") String _u_id,
                @Field("lunch_time") String lunch_time,
                @Field("dinner_time") String dinner_time,
                @Field("dislikes_string") String dislikes_string,
                @Field("other_input_value") String other_input_value,
                @Field("payment_mode") String payment_mode,
                @Field("full_name") String full_name,
                @Field("phone") String phone,
                @Field("address") String address,
                @Field("email") String email,
                @Field("landmark") String landmark,
                @Field("area") String area,
                @Field("ORDERID") String ORDERID,
                @Field("TXNAMOUNT") String TXNAMOUNT,
                @Field("STATUS") String STATUS,
                @Field("MID") String MID,
                @Field("TXNDATE") String TXNDATE,
                @Field("BANKTXNID") String BANKTXNID,
                @Field("CURRENCY") String CURRENCY,
                @Field("GATEWAYNAME") String GATEWAYNAME,
                @Field("RESPCODE") String RESPCODE,
                @Field("RESPMSG") String RESPMSG,
                @Field("BANKNAME") String BANKNAME,
                @Field("TXNID") String TXNID,
                @Field("IS_CHECKSUM_VALID") String IS_CHECKSUM_VALID,
                @Field("mode_of_payment") String mode_of_online_payment,
                Callback<PojoRedeemResponse> pojoRedeemResponseCallback);
    }

    /**
     * Shows a progress dialog that cannot be cancelled, builds a Retrofit adapter with full
     * request logging, and posts the subscription asynchronously. Both the success and failure
     * callbacks close the dialog.
     */
    public void subscribeTiff(String ORDERID, String TXNAMOUNT, String STATUS, String MID, String TXNDATE, String BANKTXNID, String CURRENCY, String GATEWAYNAME, String RESPCODE, String RESPMSG, String BANKNAME, String PAYMENTMODE, String TXNID, String IS_CHECKSUM_VALID, String mode_of_online_payment){

        try{

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please Wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.ENDPOINT)
                .setLogLevel(RestAdapter.LogLevel.FULL).build();

            SubscribeTiffin subscribeTiffin = adapter.create(SubscribeTiffin.class);

            // The arguments run in this order: the user id, the selections stored by earlier
            // steps, then the gateway fields received as parameters. payment_mode takes the static
            // paymentMode rather than the PAYMENTMODE parameter.
            subscribeTiffin.subscribe(HomeActivity.userId,
                    FoodingerTiffinActivty.lunch_time,
                    FoodingerTiffinActivty.dinner_time,
                    FoodingerTiffinActivty.dislike_string,
                    FoodingerTiffinActivty.other_input_value,
                    paymentMode,
                    FragmentTiffinAddress.name,
                    FragmentTiffinAddress.phoneNo,
                    FragmentTiffinAddress.address,
                    FragmentTiffinAddress.emailId,
                    FragmentTiffinAddress.landmark,
                    FragmentTiffinAddress.area,
                    ORDERID,
                    TXNAMOUNT,
                    STATUS,
                    MID,
                    TXNDATE,
                    BANKTXNID,
                    CURRENCY,
                    GATEWAYNAME,
                    RESPCODE,
                    RESPMSG,
                    BANKNAME,
                    TXNID,
                    IS_CHECKSUM_VALID,
                    mode_of_online_payment,
                    new Callback<PojoRedeemResponse>() {
                @Override
                public void success(PojoRedeemResponse pojoRedeemResponse, Response response) {
                    dialog.dismiss();

                    // Only a "success" status, in any case, moves on: the current activity is
                    // finished and FoodingerTiffinUserPage is started. Any other status just
                    // closes the dialog and leaves the user on this page.
                    if(pojoRedeemResponse.getStatus().equalsIgnoreCase("success")){

                        getActivity().finish();
                        Intent intent = new Intent(getActivity(),FoodingerTiffinUserPage.class);
                        startActivity(intent);

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or server error only dismisses the dialog; no message is shown to
                    // the user.
                    dialog.dismiss();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Copies each gateway response value into the field of the same name, sets the online method
     * to "paytm", and forwards everything to subscribeTiff. Keys missing from the bundle come
     * through as null.
     */
    private void sendSuccessData(Bundle inResponse){
        try{

            ORDERID = inResponse.getString("ORDERID");
            TXNAMOUNT = inResponse.getString("TXNAMOUNT");
            STATUS = inResponse.getString("STATUS");
            MID = inResponse.getString("MID");
            TXNDATE = inResponse.getString("TXNDATE");
            BANKTXNID = inResponse.getString("BANKTXNID");
            CURRENCY = inResponse.getString("CURRENCY");
            GATEWAYNAME = inResponse.getString("GATEWAYNAME");
            RESPCODE = inResponse.getString("RESPCODE");
            RESPMSG = inResponse.getString("RESPMSG");
            BANKNAME = inResponse.getString("BANKNAME");
            PAYMENTMODE = inResponse.getString("PAYMENTMODE");
            TXNID = inResponse.getString("TXNID");
            IS_CHECKSUM_VALID = inResponse.getString("IS_CHECKSUM_VALID");
            mode_of_online_payment = "paytm";

            subscribeTiff( ORDERID, TXNAMOUNT, STATUS, MID, TXNDATE, BANKTXNID, CURRENCY, GATEWAYNAME, RESPCODE, RESPMSG, BANKNAME, PAYMENTMODE, TXNID, IS_CHECKSUM_VALID, mode_of_online_payment);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

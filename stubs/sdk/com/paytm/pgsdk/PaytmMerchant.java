// Stand-in for Paytm's PaytmMerchant (Paytm is a payment service that can't be reached here): the merchant's
// checksum generation and verification URLs.
package com.paytm.pgsdk;

public class PaytmMerchant {

    private final String checksumGenerationUrl;
    private final String checksumVerificationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumVerificationUrl = checksumVerificationUrl;
    }
}

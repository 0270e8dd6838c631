package com.quadera.foodinger;

/**
 * Shows the restaurant site's contact page in a WebView, as WebActivity shows its web page.
 */
public class ContactUsActivity extends WebActivity {

    public ContactUsActivity() {
        super("https://restaurant-site.example/contact-us", R.string.contact_us_title);
    }
}

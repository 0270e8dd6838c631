package com.quadera.foodinger;

/**
 * Shows the restaurant site's blog in a WebView, as WebActivity shows its web page.
 */
public class BlogActivity extends WebActivity {

    public BlogActivity() {
        super("https://restaurant-site.example/blog", R.string.blog_title);
    }
}

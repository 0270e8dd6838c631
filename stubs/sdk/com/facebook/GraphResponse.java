// Stand-in for the Facebook SDK's GraphResponse (Facebook's Graph API is a service that can't be reached
// here): the answer to a GraphRequest.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject object;
    private final String error;

    GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: " + (error == null ? 200 : 400) + ", graphObject: " + object
                + ", error: " + error + "}";
    }
}

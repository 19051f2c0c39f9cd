/*
 * Fetches the update description whose address is stored as a string resource, and parses the
 * response into an UpdateInfo with UpdateXmlParser.
 */
package com.pellefen.safe.update;

import android.content.Context;

import com.pellefen.safe.model.UpdateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

public class UpdateChecker {

    private Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public UpdateInfo fetchUpdateInfo(int resId) throws IOException, XmlPullParserException {

        // resId must name a string resource that holds an absolute URL. Otherwise new URL throws
        // MalformedURLException, which is an IOException.
        String path = context.getResources().getString(resId);
        URL url =  new URL(path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        // HttpURLConnection throws IOException here for error responses, so no separate status
        // check is made.
        InputStream inputStream = connection.getInputStream();
        try {
            return UpdateXmlParser.parse(inputStream);
        } finally {
            inputStream.close();
            connection.disconnect();
        }

    }
}

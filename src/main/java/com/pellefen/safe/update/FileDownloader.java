/*
 * Downloads a URL to a local file with an HTTP GET while updating a ProgressDialog. It returns the
 * written File, or null when the server answers with anything other than 200.
 */
package com.pellefen.safe.update;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public static File downloadFile(String urlStr, String path, ProgressDialog dialog) throws IOException {

        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(2000);
        connection.setRequestMethod("GET");

        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // The content length is -1 when the server sends none, and it is passed to setMax
            // unchanged.
            int max = connection.getContentLength();
            dialog.setMax(max);

            InputStream inputStream = connection.getInputStream();
            File file = new File(path);
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int total = 0;
                int length = -1;

                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                    total += length;
                    // Progress is the running byte count. For example, after three full reads of
                    // the 1024-byte buffer it is 3072.
                    dialog.setProgress(total);
                }

                outputStream.flush();
            } finally {
                outputStream.close();
                inputStream.close();
                connection.disconnect();
            }

            return file;

        }

        return null;
    }

}

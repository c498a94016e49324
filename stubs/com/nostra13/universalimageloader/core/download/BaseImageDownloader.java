// Stand-in for Universal Image Loader 1.9.5's BaseImageDownloader, shadowing the jar's class (same name,
// so it wins): the reader was built against the maker's modified UIL, whose downloader sends the Referer
// that the reader sets through the static setReferer(String) before each page (the image hosts ask for it). The
// jar makes it with new BaseImageDownloader(Context) and calls getStream(uri, extra).
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseImageDownloader implements ImageDownloader {

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 20000;
    private static final int BUFFER_SIZE = 32 * 1024;

    private static volatile String referer = "";

    protected final Context context;

    public BaseImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Network images requested from now on carry this Referer; null or blank sends none. */
    public static void setReferer(String value) {
        referer = value == null ? "" : value.trim();
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        Scheme scheme = Scheme.ofUri(imageUri);
        switch (scheme) {
            case HTTP:
            case HTTPS:
                return getStreamFromNetwork(imageUri);
            // File and content URIs are opened as plain streams here; Universal Image Loader's
            // downloader gives a thumbnail for videos and reads contacts URIs as contact photos.
            case FILE:
                File file = new File(scheme.crop(imageUri));
                return new ContentLengthInputStream(new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE), (int) file.length());
            case CONTENT:
                return context.getContentResolver().openInputStream(Uri.parse(imageUri));
            case ASSETS:
                return context.getAssets().open(scheme.crop(imageUri));
            case DRAWABLE:
                return context.getResources().openRawResource(Integer.parseInt(scheme.crop(imageUri)));
            default:
                throw new UnsupportedOperationException("No image downloader for " + imageUri);
        }
    }

    private InputStream getStreamFromNetwork(String imageUri) throws IOException {
        // Characters that are not allowed in a URL (spaces, non-ASCII) are escaped; the rest stays.
        HttpURLConnection connection = (HttpURLConnection) new URL(Uri.encode(imageUri, ":/?#[]@!$&'()*+,;=%~-._")).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        String currentReferer = referer;
        if (!currentReferer.isEmpty()) {
            connection.setRequestProperty("Referer", currentReferer);
        }
        // Redirects are left to HttpURLConnection, which skips one that changes protocol, so such
        // a 3xx ends in the IOException below; Universal Image Loader follows up to five itself.
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Image request answered HTTP " + code + ": " + imageUri);
        }
        // The length lets the progress listener count the percentage.
        return new ContentLengthInputStream(new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE), connection.getContentLength());
    }
}

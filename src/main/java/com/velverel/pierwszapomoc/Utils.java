package com.velverel.pierwszapomoc;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * Common functions
 * 
 */
public class Utils
{

    /**
     * Return a lower value
     * 
     * @param a
     * @param b
     * @return a lower or b
     */
    static int min(int a, int b)
    {
        return a < b ? a : b;
    }

    /**
     * Convert InputStream to String
     * 
     * @param inputStream
     * @return file as string
     */
    @SuppressWarnings("deprecation")
    static String InputStreamToString(InputStream inputStream)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try
        {
            i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            // On IOException the stream is not closed, and the bytes read so far are still
            // returned.
            inputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Bytes are decoded with the platform default charset.
        return byteArrayOutputStream.toString();
    }

    /**
     * Load the html file from assets to the 'WebView', before load add parameters to the content of this file.
     * 
     * @param context
     * @param filename
     * @param width
     * @param stage
     * @param wvContent
     */
    static void setWebViewContent(final Context context, String filename, int width, int stage, WebView wvContent)
    {
        try (InputStream inputStream = context.getAssets().open(filename))
        {
            final byte[] buff = new byte[Constants.maxHTMLsize];
            // Reads until the end of the file, at most 1,000,000 bytes.
            int len = 0;
            int count;
            while ((count = inputStream.read(buff, len, Constants.maxHTMLsize - len)) > 0)
            {
                len += count;
            }
            String tmp = EncodingUtils.getString(buff, 0, len, "utf-8");

            // Images take 7/15 of the screen width at the 275:183 ratio. Example: width 720 gives
            // 336 x 223.
            Integer tmpwidth = width * 7 / 15;
            Integer tmpheight = tmpwidth * Constants.imageHeight / Constants.imageWidth;
            // The HTML uses imgwidth, imgheight and xxstagexx as literal placeholders; every
            // occurrence is replaced.
            tmp = tmp.replace("imgwidth", tmpwidth.toString());
            tmp = tmp.replace("imgheight", tmpheight.toString());
            tmp = tmp.replace("xxstagexx", "" + stage);

            String mimeType = "text/html";
            String encoding = "utf-8";
            // Clears the previous page before the new content is loaded.
            wvContent.loadUrl("about:blank");
            wvContent.loadDataWithBaseURL(null, tmp, mimeType, encoding, "about:blank");
            wvContent.requestLayout();
            // Transparent, so the layout background shows behind the page.
            wvContent.setBackgroundColor(0x00000000);
        }
        catch (IOException e)
        {
            Log.e("ERROR", e.getMessage());
        }
    }

}

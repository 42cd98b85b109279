/*
 * Runs one HTTP GET on a background thread and leaves the outcome in two public fields for callers
 * to poll. doInBackground fetches the first URI and returns the body as a string on status 200, or
 * null otherwise. onPostExecute then runs on the UI thread; for a non-null body with no recorded
 * failure it copies the body into m_response and sets m_status to 1.
 */
package com.lanvador.GG;

import android.os.AsyncTask;
import android.util.Log;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class RequestTask extends AsyncTask<String, String, String>
{
    protected static String TAG = "RequestTask";
    /**
     * 0 while pending, -1 after any failure, and 1 once onPostExecute has stored a body, so only 1
     * means m_response holds downloaded data.
     */
    public int m_status = 0;
    public String m_response = "";

    @Override
    protected String doInBackground(String... uri)
    {
        HttpClient httpclient = new DefaultHttpClient();

        String responseString = null;
        try
        {
            Log.w(TAG, "JAVA API 1");
            // Only uri[0] is used; any further arguments are ignored.
            HttpResponse response = httpclient.execute(new HttpGet(uri[0]));
            Log.w(TAG, "JAVA API 2");
            StatusLine statusLine = response.getStatusLine();
            Log.w(TAG, "JAVA API 3");
            if(statusLine.getStatusCode() == HttpStatus.SC_OK)
            {
                Log.w(TAG, "JAVA API 4");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                responseString = out.toString();
                out.close();
            }
            else
            {
                //Closes the connection.
                Log.w(TAG, "JAVA API 5");
                m_status = -1;
                // A non-200 status closes the entity stream and throws, so control drops into the
                // IOException handler below and the method returns null.
                response.getEntity().getContent().close();
                Log.w(TAG, "IOException (" + statusLine.getStatusCode() + ") - " + statusLine.getReasonPhrase());
                throw new IOException(statusLine.getReasonPhrase());
            }
        }
        catch(ClientProtocolException e)
        {
            m_status = -1;
            Log.w(TAG, "JAVA API ClientProtocolException");
            e.printStackTrace();
        }
        catch(IOException e)
        {
            m_status = -1;
            Log.w(TAG, "JAVA API IOException");
            e.printStackTrace();
        }
        finally
        {
            // Runs on success and failure alike, releasing the client's connections after the body
            // has been copied into memory.
            httpclient.getConnectionManager().shutdown();
        }
        return responseString;
    }
    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);

        if (result != null && m_status >= 0)
        {
            m_response = result;
            m_status = 1;

            Log.w(TAG, "JAVA API DOwnload complete: " + m_response + ";");
        }
    }
}

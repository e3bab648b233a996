/*
 * Downloads one URL on a background thread with HttpURLConnection and writes the body to a .jpg
 * file named from the current time in milliseconds, in a directory under external storage. A
 * ProgressDialog supplied by the caller shows the percentage. onPreExecute takes a partial wake
 * lock and shows the dialog. doInBackground returns null on success or an error string on failure.
 * onPostExecute, or onCancelled if the task is cancelled, releases the lock and dismisses the
 * dialog.
 */
package com.telvovio.telvovio_service.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;

import com.telvovio.telvovio_service.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private PowerManager.WakeLock mWakeLock;
    ProgressDialog mProgressDialog;

    public DownloadTask(Context context, ProgressDialog p) {
        this.context = context;
        this.mProgressDialog = p;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A partial wake lock keeps the CPU running during the download with the screen off. It is
        // released in onPostExecute, or in onCancelled when the task is cancelled.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        // The first update turns the dialog from indeterminate to determinate, and a maximum of
        // 100 lets percentages be passed directly.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected String doInBackground(String... params) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Any status other than 200 becomes the result string, for example "Server returned
            // HTTP 404 Not Found".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // This is -1 when the server sends no length, and then no progress is published.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            File file = Environment.getExternalStorageDirectory();
            File dir = new File(file.getAbsolutePath() + "/" + context.getString(R.string.app_name_dir));
            dir.mkdirs();
            String outputFile = String.format("%d.jpg", System.currentTimeMillis());
            File outputName = new File(dir, outputFile);
            output = new FileOutputStream(outputName);
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Returning null after cancellation does not show the success toast, because
                // AsyncTask calls onCancelled instead of onPostExecute.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                if (fileLength > 0)
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure, including a directory that could not be created, becomes a non-null
            // result and shows the failure toast.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        mProgressDialog.dismiss();
        // A non-null result is logged and shows one toast; null shows the other.
        if (result != null) {
            Methods.LogCat(result);
            T.show(context, "دانلود با خطا مواجه شد ، بعدا امتحان کنید...");
        } else
            T.show(context, "دانلود انجام شد");
    }

    @Override
    protected void onCancelled(String result) {
        mWakeLock.release();
        mProgressDialog.dismiss();
    }
}

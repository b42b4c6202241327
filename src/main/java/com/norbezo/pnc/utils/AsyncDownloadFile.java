/*
 * Downloads a list of files on a background thread into the "download" folder of the app cache,
 * then hands them to AsyncUnzipFile and tells the caller when unzipping is done. Paths that are
 * not absolute URLs get Contants.getRootUrl() in front. Before any download starts, the total size
 * of all files is fetched over separate connections, so progress can be a percentage across the
 * whole list. The handler's onPreExecute runs before the work and handler() after unzipping; if
 * urlList is null or empty, nothing is downloaded and handler() is never called.
 */
package com.norbezo.pnc.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norbezo.pnc.network.Contants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AsyncDownloadFile extends AsyncTask<Void, Integer, List<File>> {

    private List<String> urlList;

    private ProgressDialog mProgressDialog;

    private Context context;

    /**
     * Sum of the content lengths of all URLs, filled in by getLength at the start of
     * doInBackground.
     */
    private int length;

    /**
     * Bytes read so far across all files together, so progress runs from 0 to 100 over the whole
     * list rather than per file.
     */
    private long total = 0;

    // set when an item failed to download, so the failure is shown rather than dropped
    private boolean faild = false;

    private AsyncDownloadFileHandler asyncDownloadFileHandler;

    public AsyncDownloadFile(Context context, List<String> urlList, AsyncDownloadFileHandler asyncDownloadFileHandler) {
        this.length = 0;
        this.context = context;
        this.urlList = urlList;
        this.asyncDownloadFileHandler = asyncDownloadFileHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        asyncDownloadFileHandler.onPreExecute();
    }

    @Override
    protected List<File> doInBackground(Void... params) {
        List<File> ret = null;
        if (urlList != null && urlList.size() > 0) {
            length = getLength();
            ret = new ArrayList<>();
            InputStream is = null;
            OutputStream os = null;
            URLConnection con = null;
            for (int i = 0; i < urlList.size(); i++) {
                if (!TextUtils.isEmpty(urlList.get(i))) {

                    String tempUrl = urlList.get(i);

                    if (!tempUrl.startsWith("http://")) {
                        tempUrl = Contants.getRootUrl() + tempUrl;
                    }

                    try {
                        URL mUrl = new URL(tempUrl);
                        con = mUrl.openConnection();

                        is = con.getInputStream();

                        File f = new File(context.getCacheDir(), "download");

                        if (!f.exists()){

                            f.mkdir();

                        }

                        // The file name is everything after the last "/": for ".../pack/a.zip" it
                        // is "a.zip", and two URLs ending in the same name write to the same file.
                        String fileName = tempUrl.substring((tempUrl.lastIndexOf("/") + 1), tempUrl.length());
                        File file = new File(f, fileName);
                        byte[] b = new byte[1024];
                        int len;
                        os = new FileOutputStream(file);
                        while ((len = is.read(b)) != -1) {
                            total += len;
                            // length is 0 or less when the server sends no content length
                            if (length > 0) {
                                // For example, with length 2000 and total 500 this gives 25; total
                                // is a long, so total*100 is computed in long before the division.
                                publishProgress((int) ((total * 100) / length));
                            }
                            os.write(b, 0, len);
                        }
                        // Only fully copied files are added, so a file whose download threw is
                        // left out of the list.
                        ret.add(file);
                    } catch (Exception e) {
                        faild = true;
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                            if (con != null) {
                                con = null;
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    protected void onPostExecute(List<File> result) {
        super.onPostExecute(result);
        if (result != null) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The files that did arrive are still unzipped; a failed one is told to the user.
            if (faild) {
                LayoutUtils.showLongToast(context, "网络错误，请检查网络重试");
            }

            // handler() is called only from the unzip task's callback, so the caller hears back
            // once unzipping has ended.
            AsyncUnzipFile asyncUnzipFile = new AsyncUnzipFile(context, result, new AsyncUnzipFile.AsyncUnzipFileHandler() {
                @Override
                public void handler() {
                    asyncDownloadFileHandler.handler();
                }
            });
            asyncUnzipFile.execute();
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Opens a connection to each URL only to read its Content-Length and adds the lengths up; a
     * URL that throws adds nothing, and getContentLength gives -1 when the header is absent, which
     * lowers the sum.
     */
    private int getLength() {

        int ret = 0;
        if (urlList != null && urlList.size() > 0) {
            URLConnection con = null;
            for (int i = 0; i < urlList.size(); i++) {
                if (!TextUtils.isEmpty(urlList.get(i))) {

                    String tempUrl = urlList.get(i);
                    if (!tempUrl.startsWith("http://")) {
                        tempUrl = Contants.getRootUrl() + tempUrl;
                    }
                    try {
                        URL mUrl = new URL(tempUrl);
                        con = mUrl.openConnection();

                        ret += con.getContentLength();
                    } catch (Exception e) {

                    } finally {
                        if (con != null) {
                            con = null;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * onPreExecute is called before downloading starts and handler after the downloaded files are
     * unzipped.
     */
    public interface AsyncDownloadFileHandler {

        void handler();
        void onPreExecute();

    }

}

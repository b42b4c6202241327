/*
 * Runs the unzip on a background thread through AsyncTask. doInBackground walks fileList in order
 * and extracts each archive entry by entry; onPostExecute then calls the handler once on the main
 * thread after every archive is handled. An archive that fails partway is logged, left partly
 * extracted and still deleted, and the loop moves on to the next one. The handler gets no
 * arguments, so callers learn nothing about which archives succeeded.
 */
package com.norbezo.pnc.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips each downloaded archive into a folder named after it beside the archive, so
 * download/m.zip becomes download/m/..., then deletes the archive.
 */
public class AsyncUnzipFile extends AsyncTask<Void, Integer, List<File>> {

    /**
     * Archives in processing order; this same list is returned as the result once its files are
     * deleted.
     */
    private List<File> fileList;

    private Context context;

    /**
     * Called once from onPostExecute; a null handler makes that call throw.
     */
    private AsyncUnzipFileHandler asyncUnzipFileHandler;

    public AsyncUnzipFile(Context context, List<File> fileList, AsyncUnzipFileHandler asyncUnzipFileHandler) {
        this.context = context;
        this.fileList = fileList;
        this.asyncUnzipFileHandler = asyncUnzipFileHandler;
    }

    @Override
    protected List<File> doInBackground(Void... params) {
        // A null or empty list skips all work, yet onPostExecute still runs, so the handler is
        // called either way.
        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                File zipFile = fileList.get(i);
                String name = zipFile.getName();
                // Only a lower-case .zip suffix is cut: m.zip gives folder m, while a name without
                // that suffix is used whole.
                if (name.endsWith(".zip")) {
                    name = name.substring(0, name.length() - 4);
                }
                // The folder sits in the archive's own directory and is created by the mkdirs
                // calls below, not up front.
                File dir = new File(zipFile.getParentFile(), name);
                InputStream is = null;
                ZipInputStream zis = null;
                try {
                    is = new FileInputStream(zipFile);
                    zis = new ZipInputStream(is);
                    ZipEntry entry;
                    // One 1 KB buffer serves all entries of this archive, since each entry is
                    // copied fully before the next.
                    byte[] b = new byte[1024];
                    // getNextEntry closes the previous entry and positions the stream at the next
                    // entry's data, returning null after the last.
                    while ((entry = zis.getNextEntry()) != null) {
                        // The canonical check resolves .. parts: entry ../x becomes download/x,
                        // which lacks the download/m/ prefix. An entry resolving to the folder
                        // itself also fails, because the trailing separator is required.
                        File out = new File(dir, entry.getName());
                        // Entries that would land outside the folder are skipped.
                        if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        // Directory entries only create the folder and have no data to copy.
                        if (entry.isDirectory()) {
                            out.mkdirs();
                            continue;
                        }
                        // A file entry can come before its directory entry, so the parent chain is
                        // made here as well.
                        out.getParentFile().mkdirs();
                        OutputStream os = new FileOutputStream(out);
                        int len;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ((len = zis.read(b)) != -1) {
                            os.write(b, 0, len);
                        }
                        os.close();
                    }
                } catch (Exception e) {
                    // An error stops only this archive; files already written stay, and the loop
                    // continues.
                    LayoutUtils.showErrorLog("unzip " + zipFile + ": " + e.getMessage());
                } finally {
                    try {
                        if (zis != null) {
                            zis.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                }
                // The archive is deleted whether extraction succeeded or failed, so a failed unzip
                // can't be retried from it.
                zipFile.delete();
            }
        }
        // The returned list still names the archives, which no longer exist on disk.
        return fileList;
    }

    @Override
    protected void onPostExecute(List<File> result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground; the handler gets no result.
        asyncUnzipFileHandler.handler();
    }

    public interface AsyncUnzipFileHandler {

        void handler();

    }

}

// Stand-in for Luban (top.zibin.luban.Luban), the picture compressor: get() returns, for each path
// loaded, the file itself when it is 100 KB or less, else a JPEG of it scaled down (longest side at
// most 1280 px) in the app's cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final long IGNORE_BYTES = 100 * 1024;
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private final List<String> paths = new ArrayList<>();

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(compress(new File(path)));
        }
        return files;
    }

    private File compress(File source) throws IOException {
        if (source.length() <= IGNORE_BYTES) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sample = 1;
        // Halves the sample size until the longest side is 1280 px or less. Luban itself sets its
        // sample size from the picture's side ratio and long side, so the output sizes here differ
        // from the library's.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + files(dir) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static int files(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }
}

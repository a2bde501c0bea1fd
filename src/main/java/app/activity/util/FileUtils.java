package app.activity.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    public static String combinePath(String folder, String name)
    {
        return new File(folder, name).getPath();
    }

    public static String combinePaths(String first, String... names)
    {
        String path = first;
        for (String name : names)
        {
            path = combinePath(path, name);
        }
        return path;
    }

    /** Copies an asset of the app to a file, making its folder if needed. */
    public static void copyAsset(Context context, String assetPath, String destFile)
    {
        new File(destFile).getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(destFile))
        {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
            {
                out.write(buf, 0, n);
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }
}

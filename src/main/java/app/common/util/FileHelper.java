package app.common.util;

import java.io.File;

public class FileHelper
{
    public static boolean exists(String path)
    {
        return new File(path).exists();
    }

    public static void createDirectory(String path)
    {
        new File(path).mkdirs();
    }
}

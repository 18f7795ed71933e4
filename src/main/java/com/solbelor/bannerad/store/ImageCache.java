/*
 * Static helpers for image files on external storage. loadDrawable reads any full path, while
 * saveIcon and loadBitmap share the .gameAd/icon directory, so a name written by one is read by
 * the other. Each creates missing parent directories first, and the loaders return null when the
 * file is absent.
 */
package com.solbelor.bannerad.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.solbelor.util.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache
{
    public static final Drawable loadDrawable(String path)
    {
        File file = new File(path);
        FileDownloader.createParentDirs(file);

        if (file.exists())
        {
            return Drawable.createFromPath(path);
        }

        return null;
    }

    public static final void saveIcon(String name, Bitmap icon)
    {
        if (icon != null)
        {
            name = Environment.getExternalStorageDirectory() + "/.gameAd/icon/"+name;
            File file = new File(name);
            FileDownloader.createParentDirs(file);

            FileOutputStream stream = null;
            try
            {
                if (file.exists())
                {
                    // An existing file is removed so the PNG is written to a fresh, empty file.
                    file.delete();
                }

                file.createNewFile();

                stream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Closed in finally so the stream is released even when writing fails.
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static final Bitmap loadBitmap(String name)
    {
        name = Environment.getExternalStorageDirectory() + "/.gameAd/icon/"+name;
        File file = new File(name);
        FileDownloader.createParentDirs(file);

        if (file.exists())
        {
            // decodeFile yields null when the file cannot be decoded.
            return BitmapFactory.decodeFile(name);
        }

        return null;
    }
}

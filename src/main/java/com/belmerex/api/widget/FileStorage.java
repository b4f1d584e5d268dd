/*
 * Each instance finds the folder again from the engine's context and creates it if it is missing.
 * The two public methods differ only in the name prefix. Names carry the current time in
 * milliseconds, so two calls in the same millisecond get the same name, and the second call
 * deletes that file and creates it again, empty.
 */
package com.belmerex.api.widget;

import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.tools.FileTools;

import java.io.File;
import java.io.IOException;

/**
 * Files for photos taken with the camera and for cropped pictures, kept in the SDK's storage
 * folder under "icon"; each call gives a new, empty file named by the current time.
 */
public class FileStorage {

    private final File iconDir;

    public FileStorage() {
        iconDir = new File(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext), "icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    /** File the camera writes its photo to. */
    public File createIconFile() {
        return createFile("IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** File the crop screen writes its result to. */
    public File createCropFile() {
        return createFile("CROP_" + System.currentTimeMillis() + ".jpg");
    }

    private File createFile(String name) {
        File file = new File(iconDir, name);
        try {
            if (file.exists()) {
                file.delete();
            }
            // An IOException is only printed, so the File is returned whether or not it exists on
            // disk.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}

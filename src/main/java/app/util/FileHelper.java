/*
 * Small file-system helpers. deleteFilesContaining lists its directory through listFilesOrCreate,
 * which first creates the directory if it is missing.
 */
package app.util;

import java.io.File;

public class FileHelper {

    public static void deleteFilesContaining(String directoryPath, String filenameSubString){
        // null here means the path isn't a directory or could not be listed, for example when
        // mkdir failed.
        File[] files = listFilesOrCreate(directoryPath);
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            // The substring is matched against the file name only. Failed deletes are ignored.
            if (files[i].getName().contains(filenameSubString)) {
                 files[i].delete();
            }
        }
    }

    public static String getFileSuffix(File file) {
        if (file== null)
            new Throwable("getFileSuffix file is null");
        String fileName = file.getName();
        // The suffix includes the dot and starts at the last one, so "a.tar.gz" gives ".gz".
        if(fileName.contains("."))
            return fileName.substring(fileName.lastIndexOf("."));
        else
            return ".jpg"; // default suffix
    }

    public static File[] listFilesOrCreate(String directoryPath) {
        File dir = new File(directoryPath);
        if (!directoryExists(directoryPath)) {
            // mkdir creates only the last path element, so it fails without an error when parent
            // directories are missing.
            dir.mkdir();
        }
        dir = new File(directoryPath);
        return dir.listFiles();
    }

    public static boolean directoryExists(String path) {
        try {
            File file = new File(path);
            // exists() is true for plain files too, not only for directories.
            boolean exist = file.exists();
            if (!exist) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
}

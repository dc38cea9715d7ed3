/*
 * Helpers that read the system display size, choose an unused output path in the LogoRemover
 * folder on external storage, and check whether a child process has exited. getTargetFileName
 * lists that folder through a filter, then raises a numeric suffix until the generated name is
 * missing from the listing.
 */
package com.talverel.dev.removelogo.video.util;

import android.content.res.Resources;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class AppFileUtils {
    public static String appFontTitle = null;
    public static int Title_index;
    /**
     * Reads system-wide display metrics rather than the app's own resources.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }




    public static String getTargetFileName(String sfilename){
        File f_filename = new File(sfilename).getAbsoluteFile();
        sfilename = f_filename.getName();
        String same_filename = sfilename;
        String target_filename = "";
        File fdir = new File(Environment.getExternalStorageDirectory()+"/LogoRemover", "");
        fdir = fdir.getAbsoluteFile();
        String [] saArray = fdir.list(new FilenameFilter() {
            private String targetName = same_filename;
            @Override
            public boolean accept(File dir, String name) {
                // Matches entries that begin with the source name minus its extension; the name
                // must contain a dot, or lastIndexOf gives -1 and substring throws.
                if(name != null && name.startsWith(targetName.substring(0, targetName.lastIndexOf("."))) && targetName.endsWith(targetName.substring(targetName.lastIndexOf(".")))){
                    return true;
                }
                return false;
            }
        });
        // The listing is null while the folder doesn't exist yet, so no name is taken
        List<String> targetFileNames = Arrays.asList(saArray != null ? saArray : new String[0]);
        int i_index = 0;
        // Append an increasing "-N" suffix until the name is not yet taken
        while(true){
            // For "clip.mp4" this tries "clip-0.mp4", then "clip-1.mp4" if that one is already
            // listed.
            target_filename = same_filename.substring(0, same_filename.lastIndexOf(".")) + "-" + String.format("%d", i_index++)
                    + same_filename.substring(same_filename.lastIndexOf("."));
            if(!targetFileNames.contains(target_filename))
                break;
        }
        // Only the file name of the input is kept, so the result always points into the
        // LogoRemover folder.
        return new File(Environment.getExternalStorageDirectory()+"/LogoRemover", target_filename).getAbsolutePath();
    }


    /**
     * A null process counts as finished; exitValue throws IllegalThreadStateException while the
     * process runs, so a normal return means it has exited.
     */
    public static boolean isProcessCompleted(Process process) {
        if(process == null) return true;
        try {
            process.exitValue();
            return true;
        } catch(IllegalThreadStateException e) { /* Process is still running */ }
        return false;
    }
}

/*
 * Static helpers for flat directories and file sizes: delete a folder's direct children, sum their
 * sizes into readable text, and format byte counts with binary units.
 */
package com.milenix.library;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
	public static boolean deleteContents(String strDirPath) {
        boolean isSuccess = true;
		File file = new File(strDirPath);
        if(file.exists()) {
            String[] fileNames = file.list();
			for(int i=0; i<fileNames.length; i++) {
				// Only direct children are visited; a non-empty subdirectory cannot be deleted,
				// which stops the loop and returns false.
				File tempFile = new File(file.getPath() + "/" + fileNames[i]);
				if(!tempFile.exists() || !tempFile.delete()) {
					isSuccess = false;
					break;
				}
			}
        }
		
		return isSuccess;
	}

    /**
     * 폴더 내 파일 크기 합계에서 고정 크기를 뺀 값을 문자열로 리턴한다.
     * @param strDirPath
     * @return
     */
    public static String getFolderSizeText(String strDirPath, long imageSum) {
        String strSize = "0 byte";
        File file = new File(strDirPath);
        long fileSize = 0;

        if(file.exists()) {
            String[] fileNames = file.list();
            for(int i=0; i<fileNames.length; i++) {
                File tempFile = new File(file.getPath() + "/" + fileNames[i]);
                fileSize += tempFile.length();
            }
        }

        // The fixed 328208 bytes are subtracted from the total; any result of zero or less keeps
        // the "0 byte" text.
        fileSize = fileSize - 328208L;

        if(fileSize > 0) {
            strSize = formatByteSize(fileSize);
        }
        return strSize;
    }

    public static int getFileSize(String path) {
        File f = new File(path);
        if (f.exists()) {
            return (int) f.length();
        }

        return -1;
    }

    public static String formatByteSize(long size) {
        if(size <= 0) return "0 byte";
        final String[] units = new String[]{"byte", "KB", "MB", "GB", "TB"};
        // The unit index is floor(log base 1024 of size): 1536 gives 1.06, so the index is 1 and
        // 1536/1024 = 1.5, formatted as "1.5 KB".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}

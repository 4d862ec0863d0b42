/*
 * Copies a font asset from the font folder of the app's assets into the app-specific external
 * files directory once, then builds a shared Typeface from a file in that directory named after
 * the font plus the given extension. setFont drives fontSet and stores the result in the static
 * fontTypeface, which YBMText reads. Any exception on the way leaves that field null. fontSet
 * skips the copy when the target file already exists.
 */
package com.milenix.library;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Font {
    /**
     * Null until setFont succeeds, and reset to null on any exception; readers must check for null
     * before using it.
     */
    public static Typeface fontTypeface;

    //폰트 셋팅 fontname 형식(TTF, OTF) 폰트 타입. 조건이 충족했을때 return.
    public static void setFont(Context context, String fontname, String fonttype){
        try {

            // getExternalFilesDir returns null when shared storage is unavailable; getPath then
            // throws and the catch below clears fontTypeface.
            String localPath = context.getExternalFilesDir(null).getPath();
            boolean fontSettings = false;
            fontSettings = fontSet(context, localPath, fontname);

            if(fontSettings){
                fontTypeface = Typeface.createFromFile(localPath+"/"+fontname+"."+fonttype);
            }
        }catch(Exception e){
            e.printStackTrace();
            fontTypeface = null;
        }

    }
    public static boolean fontSet(Context context, String path, String fontname) throws Exception {

        boolean totalComplete = false;
        // One-element arrays driven by one-pass loops; the finally block closes each slot that was
        // opened.
        InputStream[] is = new InputStream[1];
        BufferedInputStream[] bis= new BufferedInputStream[1];
        FileOutputStream fos=null;
        BufferedOutputStream bos=null;
        int read;

        try{
            File dir = context.getExternalFilesDir(null);
            if(!dir.exists()){
                dir.mkdirs();
            }
            File targetFile = new File(dir.getPath()+"/"+fontname+"");

            // When the file is already there, nothing is read from assets and the method still
            // returns true.
            if(!targetFile.exists()){
                AssetManager waterFontAsset = context.getResources().getAssets();
                for(int i=0; i<1; i++){
                    is[i]=waterFontAsset.open("font/"+fontname+"");
                    bis[i]=new BufferedInputStream(is[i]);
                }
                fos=new FileOutputStream(targetFile);
                bos=new BufferedOutputStream(fos);
                byte[] data=new byte[1024];
                for(int i=0; i<1; i++){
                    // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is
                    // written as 1024, 1024 and 452 bytes.
                    while ((read=bis[i].read(data,0,1024))!=-1){
                        bos.write(data,0,read);
                    }
                    bos.flush();
                }
            }
            totalComplete=true;

        }catch(IOException e){
            // The IOException is passed on to setFont, so the method either returns true or
            // throws.
            throw e;
        }finally{
            for(int i=0; i<1; i++){
                try {
                    if(is[i]!=null){
                        is[i].close();
                    }

                } catch (Exception e) {
                }
                try{
                    if(bis[i] != null){
                        bis[i].close();
                    }

                }catch(Exception e){
                }
            }
            if(fos!=null){
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
            if(bos!=null){
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
        }
        return totalComplete;
    }
}

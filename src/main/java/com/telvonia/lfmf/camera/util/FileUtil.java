/*
 * Builds file paths under external storage's DCIM folder: JPEG snapshots go to a lastphoto
 * subfolder marked with .nomedia, MP4 recordings are named by timestamp in DCIM/Camera, and that
 * folder can be listed as MP4Bean entries. Folders are created on demand with mkdir, which makes
 * one level at a time, so DCIM is created before its subfolders.
 */
package com.telvonia.lfmf.camera.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.telvonia.lfmf.camera.bean.MP4Bean;
import com.telvonia.lfmf.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * 将Bitmap保存为JPEG图片，存放到lastphoto目录
     *
     * @param context 上下文对象
     * @param bmp Bitmap对象
     */
    public static void saveLastImage(Context context, Bitmap bmp) {
        // A null bitmap returns before any folder is created.
        if (bmp == null) return;
        //文件夹路径
        String urlpath = Environment.getExternalStorageDirectory() + "/DCIM";
        //判断.DCIM系统相册目录是否存在，不存在就新建立一个。
        File dir1 = new File(urlpath);
        if (!dir1.exists()) {
            dir1.mkdir();
        }
        //判断系统相册里是否存在本app的lastphoto目录，不存在就新建立一个。
        File bd = new File(urlpath + "/lastphoto/");
        if (!bd.exists()) {
            bd.mkdir();
        }
        String pictureName = System.currentTimeMillis() + ".jpg";
        File file = new File(bd, pictureName);

        //在文件夹底下增加一个.nomedia文件，防止该文件夹下的文件被android系统的媒体扫描从而在相册里显示。
        File fa = new File(bd, ".nomedia");
        if (!fa.exists()) {
            try {
                boolean newFile = fa.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            //下面是将文件路径更新到系统相册的目录表里面。
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the path without creating the file. The name has second resolution, so two
     * recordings started within the same second get the same path.
     */
    public static String getMP4FileName(String deviceId) {
        //文件夹路径
        String urlpath = Environment.getExternalStorageDirectory() + "/DCIM";
        File dir = new File(urlpath + "/Camera/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String pictureName = DateUtils.formatEpochMillis("yyyyMMddHHmmss", System.currentTimeMillis())
                + ".mp4";
        return urlpath + "/Camera/" + pictureName;
    }

    /**
     * Lists only direct files in DCIM/Camera. Subdirectories are skipped, so
     * subfolders contribute nothing, and a missing folder yields an empty list.
     */
    public static List<MP4Bean> getMp4Files() {

        File[] files = getMP4FilePath().listFiles();
        List<MP4Bean> list = new ArrayList<>();
        if (files != null) {
            // No extension check is made, so any regular file in the folder is listed, not just
            // MP4s.
            for (File file : files) {
                if (file.isDirectory()) {//是目录则跳过
                    continue;
                } else {
                    MP4Bean mp4Bean = new MP4Bean();
                    mp4Bean.setFileName(file.getName());
                    mp4Bean.setFilePath(file.getPath());
                    list.add(mp4Bean);
                }
            }
        }
        return list;
    }

    //获取MP4文件路径
    private static File getMP4FilePath() {
        //文件夹路径
        String urlpath = Environment.getExternalStorageDirectory() + "/DCIM";
        //判断.DCIM系统相册目录是否存在，不存在就新建立一个。
        File dir1 = new File(urlpath);
        if (!dir1.exists()) {
            dir1.mkdir();
        }
        File dir = new File(urlpath + "/Camera/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
}

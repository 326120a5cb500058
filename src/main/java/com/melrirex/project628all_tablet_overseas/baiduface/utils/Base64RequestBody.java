/*
 * Reads a whole file into a byte array in 8 KB chunks.
 */
package com.melrirex.project628all_tablet_overseas.baiduface.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 人脸图片上传前读取文件内容
 */
public class Base64RequestBody {

    /** 读出整个文件的字节 */
    public static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8 * 1024];
            int len;
            // read returns -1 only at end of file; each pass copies just the len bytes filled, and
            // try-with-resources closes both streams even on failure.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}

/*
 * Creates an empty file at a path, first making any missing parent folders.
 */
package com.melrirex.project628all_tablet_overseas.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /** 建好上级目录后新建空文件（已存在则先删除），返回该文件 */
    public static File createNewFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file is deleted first, because createNewFile on its own leaves an existing
        // file and its contents in place.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }
}

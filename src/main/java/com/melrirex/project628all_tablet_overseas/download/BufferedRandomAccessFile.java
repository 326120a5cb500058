/*
 * Adds nothing to RandomAccessFile: the one constructor hands file and mode to the superclass, so
 * all I/O behaves as RandomAccessFile's own.
 */
package com.melrirex.project628all_tablet_overseas.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * 下载写盘用的 RandomAccessFile：不另设缓冲，每次 write 即写入文件，发出下载完成时文件已完整
 */
public class BufferedRandomAccessFile extends RandomAccessFile {

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }
}

package com.melrirex.project628all_tablet_overseas.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 带写缓冲的 RandomAccessFile：小块写入先攒在内存里，seek 或 close 时写盘
 */
public class BufferedRandomAccessFile extends RandomAccessFile {
    private static final int BUFFER_SIZE = 64 * 1024;
    private final byte[] buffer = new byte[BUFFER_SIZE];
    private int count;

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len >= BUFFER_SIZE) {
            flushBuffer();
            super.write(b, off, len);
            return;
        }
        if (count + len > BUFFER_SIZE) {
            flushBuffer();
        }
        System.arraycopy(b, off, buffer, count, len);
        count += len;
    }

    @Override
    public void seek(long pos) throws IOException {
        flushBuffer();
        super.seek(pos);
    }

    @Override
    public void close() throws IOException {
        flushBuffer();
        super.close();
    }

    private void flushBuffer() throws IOException {
        if (count > 0) {
            super.write(buffer, 0, count);
            count = 0;
        }
    }
}

/*
 * Lets the ijk player read media from a local file through IMediaDataSource. readAt takes absolute
 * offsets and seeks the single RandomAccessFile only when its pointer is elsewhere. close releases
 * the file.
 */
package com.galtevel.playersub.widget.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

// 通过tv.danmaku.ijk.media.player.misc.IMediaDataSource,就可以将原始音视频数据作为一个数据源.
public class FileMediaDataSource implements IMediaDataSource {

    // 音视频文件由一个文件System例程:RandomAccessFile实现.
    private RandomAccessFile mFile;
     // 音视频数据长度.
    private long mFileSize;

    // 以只读方式打开文件并记录其长度.
    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        mFileSize = mFile.length();
    }

    // 关闭.
    @Override
    public void close() throws IOException {
       // After close, getSize reports 0 and readAt fails on the null file, so nothing may be read
       // afterwards.
       mFileSize = 0 ;
       mFile.close();
       mFile = null;
    }

    // 获取可用的文件长度.
    @Override
    public long getSize() throws IOException {
        return mFileSize;
    }

    // 必要时将文件读取位置移到position,再读取size个字节到buffer.
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            // Sequential reads leave the pointer at the next position, so they skip the seek.
            if (mFile.getFilePointer() != position)
                mFile.seek(position);

            // A zero-size request returns 0 without reading; at end of file RandomAccessFile.read
            // returns -1, which goes back to the caller unchanged.
            if (size == 0)
                return 0;

            return mFile.read(buffer, offset, size);
      }

}

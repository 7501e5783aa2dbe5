/*
 * Finds a ZIP file's end of central directory record and reads the central directory's size and
 * offset from it. findEndRecord first reads the last 22 bytes, assuming an empty comment, then
 * retries with up to 65535 bytes of trailing comment. The found record is returned as a
 * little-endian slice with its absolute file position. The getters and hasZip64Locator take that
 * slice and position as input.
 */
package com.vivo.mobilead.antifraud.util.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.crypto.StringDecryptor;

/**
 * 定位ZIP文件末尾的关键数据结构：中央目录结束记录（EOCD）
 * 这个类主要用于解析ZIP文件的最后部分，获取中心目录（central directory）的位置和大小等信息。
 */
public final class ZipEndRecord {

    // 位置偏移量常量
    private static final int CD_SIZE_OFFSET = 12; // 中央目录大小位置偏移量（从EOCD开始）
    /**
     * Byte offsets of fields inside the record, counted from its signature; 22 is the record
     * length with an empty comment.
     */
    private static final int CD_OFFSET_OFFSET = 16; // 中央目录位置偏移量（从EOCD开始）
    private static final int EOCD_SIGNATURE = 0x06054b50; // EOCD签名(ZIP文件标识)
    private static final int COMMENT_LENGTH_OFFSET = 20; // 注释长度位置偏移量（从EOCD开始）
    private static final int ZIP64_LOCATOR_SIZE = 20; //ZIP64_LOCATOR（ZIP64 结束定位记录）的大小
    /**
     * The locator signature bytes read in big-endian order by RandomAccessFile.readInt.
     */
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607; //ZIP64_LOCATOR的魔术数字（按大端读取）
    private static final int MIN_EOCD_SIZE = 22; // EOCD最小长度（从EOCD开始）
    private static final int MAX_COMMENT_LENGTH = 65535; // 注释最大长度

    /**
     * 中心目录起始位置
     */
    @SuppressWarnings("WeakerAccess")
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        // Offsets are relative to the buffer's position, so the slice from findEndRecord works
        // directly.
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CD_OFFSET_OFFSET);

    }

    /**
     * 中心目录大小
     * 中央目录长度位于EOCD起始位置的
     * 12偏移，占4个字节
     */
    @SuppressWarnings("WeakerAccess")
    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CD_SIZE_OFFSET);
    }

    /**
     * 判断EOCD之前是否存在ZIP64_LOCATOR（RandomAccessFile.readInt()按大端读取签名）
     */
    public final static boolean hasZip64Locator(RandomAccessFile raf, long eocdPosition)
            throws IOException {
        // 计算ZIP64节点的位置
        long zip64LocatorPosition = eocdPosition - ZIP64_LOCATOR_SIZE;
        // 位置为负则不存在ZIP64_LOCATOR
        if (zip64LocatorPosition < 0) {
            // A record starting fewer than 20 bytes into the file leaves no room for a locator.
            return false;
        }
        // 移动到ZIP64_LOCATOR头部
        raf.seek(zip64LocatorPosition);
        return raf.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        // Masking keeps the value unsigned: bytes FF FF FF FF give 4294967295, not -1.
        return buffer.getInt(offset) & 0xffffffffL;
    }
    /**
     * 查找EOCD，返回其内容及在文件中的位置
     */
    public static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile raf)
            throws IOException {

        //文件最小长度不应该小于EOCD_HEADER的长度，小于则认为是非法ZIP文件
        long fileSize = raf.length();
        // Files shorter than one empty-comment record cannot hold one.
        if (fileSize < MIN_EOCD_SIZE) {
            return null;
        }
        // 先假设没有注释进行查找，找不到再按最大注释长度查找
        Pair<ByteBuffer, Long> ret = findEndRecordHelper(raf, 0);
        if (ret != null) {
            return ret;
        }
        // The retry covers records followed by a non-empty comment.
        return findEndRecordHelper(raf, MAX_COMMENT_LENGTH);
    }

    /**
     * 节点查找辅助函数
     *
     * @param commentLength 允许的最大注释长度
     */
    private static Pair<ByteBuffer, Long> findEndRecordHelper(RandomAccessFile raf,
                                                              int commentLength) throws IOException {

        // Only comment lengths a 16-bit field can hold are allowed.
        if (commentLength < 0 || commentLength > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[]{}, 92) + commentLength);
        }
        long fileSize = raf.length();
        // 文件长度不足EOCD最小长度时返回null
        if (fileSize < MIN_EOCD_SIZE) {
            return null;
        }
        // 可能的最大注释读取长度
        int maxReadLength = (int) Math.min(commentLength, fileSize - MIN_EOCD_SIZE);
        // 读取长度 = EOCD最小长度 + 注释长度
        int readLength = MIN_EOCD_SIZE + maxReadLength;
        // 开辟内存空间
        ByteBuffer buffer = ByteBuffer.allocate(readLength);
        // For a 100-byte file with commentLength 65535, maxReadLength is min(65535, 78) = 78, so
        // all 100 bytes are read from offset 0; with commentLength 0 only bytes 78 to 99 are read.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        //定义开始读取位置
        long seekStart = fileSize - readLength;
        // 设置读取位置
        raf.seek(seekStart);
        // 这里将数据读取到内存中，内存地址Base + 偏移量 Offset
        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        // 寻找节点的起始位置（相对于缓冲区的起始位置，而不是文件头）
        int eocdIdx = findEndRecordOffset(buffer);
        // 若是没有找到数据，那么返回null
        if (eocdIdx == -1) {
            return null;
        }
        // 将缓冲区位置设置到EOCD的起始处
        ((Buffer) buffer).position(eocdIdx);
        // 截取EOCD所在部分
        ByteBuffer eocd = buffer.slice();
        // slice returns a big-endian buffer, so the order must be set again for the getters' check
        // to pass.
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        // 返回EOCD内容及其在文件中的位置
        return Pair.create(eocd, seekStart + eocdIdx);
    }

    /**
     * 寻找EOCD索引
     *
     * @param buf 要查找的缓冲区
     * @return EOCD在缓冲区中的位置，未找到时返回-1
     */
    private static int findEndRecordOffset(ByteBuffer buf) {
        checkLittleEndian(buf);
        // 最小大小
        final int eocdMinSize = 22;
        // 容量
        int capacity = buf.capacity();
        if (capacity < eocdMinSize) {
            return -1;
        }
        // 从最后一个可能的位置开始向前查找
        int eocdStart = capacity - eocdMinSize;
        // 最多向前查找的距离
        int eocdEnd = Math.min(eocdStart, MAX_COMMENT_LENGTH);
        // 开始遍历检测
        for (int i = 0; i <= eocdEnd; i++) {
            // Scans backwards from the last place a 22-byte record fits; i is the number of bytes
            // after the record.
            final int idx = eocdStart - i;
            if (buf.getInt(idx) != EOCD_SIGNATURE) {
                continue;
            }
            int cmmtSize = readUnsignedShort(buf, idx + COMMENT_LENGTH_OFFSET);
            // A match counts only if the record's comment length equals exactly the bytes after
            // it, e.g. a signature at index 60 in a 100-byte buffer needs a comment length of 18.
            if (cmmtSize == i) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * 检测是否为LITTLE_ENDIAN的顺序
     *
     * @param buf
     */
    private static void checkLittleEndian(ByteBuffer buf) {
        // All field reads assume little-endian order, so other orders are rejected.
        if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[]{}, 51));
        }
    }

    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

}

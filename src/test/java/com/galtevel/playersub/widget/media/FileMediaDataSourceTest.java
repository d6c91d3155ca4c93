/*
 * Writes a ten-byte file and reads it in two four-byte calls, checking readAt's count and where
 * the bytes land.
 */
package com.galtevel.playersub.widget.media;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** The soft decoder's file source: reads at a file position into the player's buffer at its offset. */
public class FileMediaDataSourceTest {

    @Test
    public void readAtFillsTheBufferFromTheGivenOffset() throws Exception {
        File file = File.createTempFile("media", ".ts");
        file.deleteOnExit();
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.US_ASCII));
        FileMediaDataSource source = new FileMediaDataSource(file);
        byte[] buffer = new byte[8];
        assertEquals(4, source.readAt(0, buffer, 0, 4));
        // File position 4 into buffer offset 4 continues the first read, so the buffer ends up
        // holding bytes 0 to 7.
        assertEquals(4, source.readAt(4, buffer, 4, 4));
        assertEquals("01234567", new String(buffer, StandardCharsets.US_ASCII));
        // The size is the whole file, 10, not the eight bytes read.
        assertEquals(10, source.getSize());
        source.close();
    }
}

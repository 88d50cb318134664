/*
 * Reads a RIFF/WAVE header for its byte rate and data-chunk size, and turns a byte limit into
 * seconds of audio. If the RIFF or "fmt" check fails, parseAudio returns early and leaves both
 * fields at 0.
 */
package com.prinedor.player.audioinfo;

import java.io.IOException;

public class WavInfo extends AudioInfo {

    public static final String FLAG = "RIFF";

    private long dataSize;
    private int bytesPerSecond;

    public WavInfo(String path, long sizeLimit) {
        super(path, sizeLimit);
    }

    @Override
    protected float computeDuration() {
        // The header bytes are fileLength minus dataSize. For example, with a 44-byte header,
        // 176400 data bytes, 176400 bytes/s and sizeLimit equal to the file length, the result is
        // 1.0 second.
        return (sizeLimit - (fileLength - dataSize)) * 1.0f / bytesPerSecond;
    }

    @Override
    public void parseAudio() throws IOException {
        byte[] buffer = new byte[4];
        file.read(buffer, 0, 4);
        String chunkID = new String(buffer);
        System.out.println("chunkID：" + chunkID);
        if (!FLAG.equals(chunkID)) { // NOT wav
            return;
        }
        // Offset 12 holds the first subchunk ID. Only its first three characters are compared,
        // because the fourth is a space.
        file.seek(12);
        file.read(buffer, 0, 4);
        String subChunk1ID = new String(buffer, 0, 3);
        System.out.println("subChunk1ID：" + subChunk1ID);
        if (!"fmt".equals(subChunk1ID)) { // NOT wav
            return;
        }
        file.read(buffer, 0, 4);
        long subChunk1Size =
            (buffer[3] & 0xff) << 24
                    | (buffer[2] & 0xff) << 16
                    | (buffer[1] & 0xff) << 8
                    | (buffer[0] & 0xff);
        System.out.println("subChunk1Size：" + subChunk1Size);
        // Skips the format, channel count and sample rate (2+2+4 bytes), which leaves the pointer
        // on the byte rate at offset 28.
        file.skipBytes(8);
        file.read(buffer, 0, 4);
        bytesPerSecond =
            (buffer[3] & 0xff) << 24
                    | (buffer[2] & 0xff) << 16
                    | (buffer[1] & 0xff) << 8
                    | (buffer[0] & 0xff);
        System.out.println("byteRate：" + bytesPerSecond);
        int i = 0;
        String subChunk2ID = "";
        // Tries up to 1024 start offsets one byte apart after the fmt chunk. After a match, the
        // pointer sits just past "data", so the next read is its size.
        while (i < 1024) {
            file.seek(20 + subChunk1Size + i);
            file.read(buffer, 0, 4);
            subChunk2ID = new String(buffer);
            System.out.println("subChunk2ID：" + subChunk2ID);
            i++;
            if ("data".equals(subChunk2ID)) {
                break;
            }
        }
        if (!"data".equals(subChunk2ID)) { // 找不到data 块
            dataSize = 0;
        } else {
            file.read(buffer, 0, 4);
            long subChunk2Size =
                (buffer[3] & 0xff) << 24
                        | (buffer[2] & 0xff) << 16
                        | (buffer[1] & 0xff) << 8
                        | (buffer[0] & 0xff);
            System.out.println("subChunk2Size：" + subChunk2Size);
            dataSize = subChunk2Size;
        }
    }

}

package com.prinedor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 44 字节的 PCM WAV 文件头（小端）
 */
public class WaveHeader {

    private static final char[] RIFF = {'R', 'I', 'F', 'F'};
    private static final char[] WAVE = {'W', 'A', 'V', 'E'};
    private static final char[] FMT = {'f', 'm', 't', ' '};
    private static final char[] DATA = {'d', 'a', 't', 'a'};
    public int fileLength;
    public int FmtHdrLeth;
    public short FormatTag;
    public short Channels;
    public int SamplesPerSec;
    public int AvgBytesPerSec;
    public short BlockAlign;
    public short BitsPerSample;
    public int DataHdrLeth;

    public byte[] getHeader() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeChars(out, RIFF);
        writeInt(out, fileLength);
        writeChars(out, WAVE);
        writeChars(out, FMT);
        writeInt(out, FmtHdrLeth);
        writeShort(out, FormatTag);
        writeShort(out, Channels);
        writeInt(out, SamplesPerSec);
        writeInt(out, AvgBytesPerSec);
        writeShort(out, BlockAlign);
        writeShort(out, BitsPerSample);
        writeChars(out, DATA);
        writeInt(out, DataHdrLeth);
        out.flush();
        return out.toByteArray();
    }

    private void writeShort(ByteArrayOutputStream out, int s) {
        out.write(s & 0xff);
        out.write((s >> 8) & 0xff);
    }

    private void writeInt(ByteArrayOutputStream out, int n) {
        out.write(n & 0xff);
        out.write((n >> 8) & 0xff);
        out.write((n >> 16) & 0xff);
        out.write((n >> 24) & 0xff);
    }

    private void writeChars(ByteArrayOutputStream out, char[] id) {
        for (char c : id) {
            out.write(c);
        }
    }
}

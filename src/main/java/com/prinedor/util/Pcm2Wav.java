/*
 * Wraps a raw PCM file in a 44-byte WAV header fixed at 16000 Hz, 16-bit, mono. The input is read
 * twice. The first pass only counts its bytes so the header lengths can be set. Then the header is
 * written, and the second pass copies the samples after it.
 */
package com.prinedor.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 描述：将Pcm文件转换为Wav文件（16000Hz、16bit、单声道）
 */
public class Pcm2Wav {
    /**
     * @param inFilename  源文件路径
     * @param outFilename 目标文件路径
     */
    public void convertAudioFiles(String inFilename, String outFilename) throws Exception {
        FileInputStream fin = null;
        FileOutputStream fout = null;

        long file_Size = 0;

        try {
        fin = new FileInputStream(inFilename);
        fout = new FileOutputStream(outFilename);

        byte[] buffer = new byte[1024000];
        int readlen = fin.read(buffer);
        while (readlen != -1) {
            file_Size += readlen;
            readlen = fin.read(buffer);
        }
        fin.close();

        WaveHeader mWaveHeader = new WaveHeader();
        // The RIFF length counts everything after its first 8 bytes: for 32000 bytes of PCM (one
        // second here) it is 32000 + 44 - 8 = 32036.
        mWaveHeader.fileLength = (int) file_Size + 44 - 8;
        mWaveHeader.FmtHdrLeth = 16;
        mWaveHeader.BitsPerSample = 16;
        mWaveHeader.Channels = 1;
        mWaveHeader.FormatTag = 0x0001;
        mWaveHeader.SamplesPerSec = 16000;
        // With one 16-bit channel a frame is 2 bytes, so the byte rate computed next is 2 * 16000
        // = 32000.
        mWaveHeader.BlockAlign = (short) (mWaveHeader.Channels * mWaveHeader.BitsPerSample / 8);
        mWaveHeader.AvgBytesPerSec = mWaveHeader.BlockAlign * mWaveHeader.SamplesPerSec;
        mWaveHeader.DataHdrLeth = (int) file_Size;

        byte[] header = mWaveHeader.getHeader();

        fout.write(header, 0, header.length);
        // Reopened because the first stream is already at its end.
        fin = new FileInputStream(inFilename);

        readlen = fin.read(buffer);
        while (readlen != -1) {
            fout.write(buffer, 0, readlen);
            readlen = fin.read(buffer);
        }
        fin.close();
        fout.close();
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            } finally {
                if (fout != null) {
                    fout.close();
                }
            }
        }
    }
}

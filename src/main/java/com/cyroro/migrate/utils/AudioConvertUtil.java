/*
 * Wraps raw PCM audio in a 44-byte RIFF/WAVE header to make a WAV file. pcm2wav measures the PCM
 * data, writes the header built by wavHeader from the format parameters, then streams the samples
 * after the header. The little-endian helpers fill the header fields at fixed offsets.
 */
package com.cyroro.migrate.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 音频格式转换
 */
public class AudioConvertUtil {

    /**
     * 原始PCM加上44字节的WAV头写到wavPath。失败时只打印异常，wavPath可能不完整
     *
     * @param sampleRate    采样率，例如16000
     * @param bitsPerSample 位深，例如16
     * @param channels      声道数
     * @param skipBytes     PCM文件开头跳过的字节数
     */
    public static void pcm2wav(int sampleRate, int bitsPerSample, int channels, int skipBytes, String pcmPath, String wavPath) {
        try (FileInputStream input = new FileInputStream(pcmPath);
             OutputStream output = new FileOutputStream(wavPath)) {
            // The length is the file size minus the skipped bytes, clamped to 0 when skipBytes is
            // larger than the file. It must be known before copying, because the header is written
            // first.
            long pcmLength = input.getChannel().size() - skipBytes;
            if (pcmLength < 0) {
                pcmLength = 0;
            }
            if (skipBytes > 0) {
                input.skip(skipBytes);
            }
            output.write(wavHeader(pcmLength, sampleRate, bitsPerSample, channels));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] wavHeader(long pcmLength, int sampleRate, int bitsPerSample, int channels) {
        // For example, 16000 Hz, 1 channel and 16 bits give a byteRate of 32000 and a blockAlign
        // of 2.
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        writeString(header, 0, "RIFF");
        // The RIFF size counts everything after this field: 36 header bytes plus the data. For
        // example, 32000 data bytes give 32036.
        writeInt(header, 4, (int) (pcmLength + 36));
        writeString(header, 8, "WAVE");
        writeString(header, 12, "fmt ");
        writeInt(header, 16, 16);//fmt块长度
        writeShort(header, 20, 1);//PCM
        writeShort(header, 22, channels);
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, blockAlign);
        writeShort(header, 34, bitsPerSample);
        writeString(header, 36, "data");
        // The data chunk size equals the PCM byte count, which is the same value used in the RIFF
        // size at offset 4.
        writeInt(header, 40, (int) pcmLength);
        return header;
    }

    private static void writeString(byte[] header, int offset, String value) {
        for (int i = 0; i < value.length(); i++) {
            // Casting a char to a byte keeps only its low 8 bits, which is exact for the ASCII
            // chunk tags written here.
            header[offset + i] = (byte) value.charAt(i);
        }
    }

    //小端序
    private static void writeInt(byte[] header, int offset, int value) {
        header[offset] = (byte) value;
        header[offset + 1] = (byte) (value >> 8);
        header[offset + 2] = (byte) (value >> 16);
        header[offset + 3] = (byte) (value >> 24);
    }

    private static void writeShort(byte[] header, int offset, int value) {
        header[offset] = (byte) value;
        header[offset + 1] = (byte) (value >> 8);
    }
}

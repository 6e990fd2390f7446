/*
 * Shared helper of the stand-ins for the Chivox, iFlytek and Tencent TAI speech SDKs (not served
 * by any registry), used here under Robolectric. Reads and writes 16 kHz mono 16-bit PCM WAV:
 * a file written chunk by chunk (its sizes fixed on close), a header for a stream whose length
 * is not known yet, and the PCM data of a WAV held in memory.
 */
package standin.speech;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class Wav {

    public static final int HEADER_BYTES = 44;
    /** Size written into the header of a stream whose length is not known. */
    public static final int UNKNOWN_SIZE = -1;

    private final RandomAccessFile file;
    private int dataBytes;

    private Wav(RandomAccessFile file) {
        this.file = file;
    }

    /**
     * Creates (or empties) the file and writes a header to be completed by close().
     */
    public static Wav create(String path) throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RandomAccessFile file = new RandomAccessFile(target, "rw");
        file.setLength(0);
        file.write(header(0));
        return new Wav(file);
    }

    public void write(byte[] pcm, int offset, int length) throws IOException {
        file.write(pcm, offset, length);
        dataBytes += length;
    }

    public void close() throws IOException {
        try {
            file.seek(0);
            file.write(header(dataBytes));
        } finally {
            file.close();
        }
    }

    /**
     * Writes a whole WAV file holding the given PCM.
     */
    public static void write(String path, byte[] pcm, int length) throws IOException {
        Wav wav = create(path);
        try {
            wav.write(pcm, 0, length);
        } finally {
            wav.close();
        }
    }

    /**
     * The 44-byte header for dataBytes of PCM; UNKNOWN_SIZE writes 0xFFFFFFFF into both sizes.
     */
    public static byte[] header(int dataBytes) {
        int riffSize = dataBytes == UNKNOWN_SIZE ? UNKNOWN_SIZE : dataBytes + 36;
        byte[] h = new byte[HEADER_BYTES];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, riffSize);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, PcmRecorder.SAMPLE_RATE);
        putInt(h, 28, PcmRecorder.BYTES_PER_SECOND);
        putShort(h, 32, 2);
        putShort(h, 34, 16);
        putAscii(h, 36, "data");
        putInt(h, 40, dataBytes);
        return h;
    }

    /**
     * The PCM data of a WAV held in memory (from its "data" chunk to the end), or the bytes as
     * given when they do not start with a RIFF/WAVE header.
     */
    public static byte[] pcmOf(byte[] bytes) {
        if (bytes == null) {
            return new byte[0];
        }
        if (bytes.length < 12 || !ascii(bytes, 0, "RIFF") || !ascii(bytes, 8, "WAVE")) {
            return bytes;
        }
        int pos = 12;
        while (pos + 8 <= bytes.length) {
            int size = (bytes[pos + 4] & 0xff) | (bytes[pos + 5] & 0xff) << 8
                    | (bytes[pos + 6] & 0xff) << 16 | (bytes[pos + 7] & 0xff) << 24;
            if (ascii(bytes, pos, "data")) {
                int start = pos + 8;
                byte[] pcm = new byte[bytes.length - start];
                System.arraycopy(bytes, start, pcm, 0, pcm.length);
                return pcm;
            }
            if (size < 0) {
                break;
            }
            pos += 8 + size + (size & 1);
        }
        return new byte[0];
    }

    private static boolean ascii(byte[] bytes, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            if (bytes[offset + i] != text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static void putAscii(byte[] b, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            b[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }
}

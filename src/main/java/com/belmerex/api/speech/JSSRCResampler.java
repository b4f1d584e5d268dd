/*
 * Conversion happens in one pass: the first read drains the stream, and convert splits it into
 * per-channel sample arrays, filters every output frame from nearby input frames and keeps the
 * result. Later reads copy slices of that buffer and advance outputPos. The whole input and the
 * whole output are held in memory at once.
 */
package com.belmerex.api.speech;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 采样率转换：把16位大端PCM从一种采样率转成另一种，输出同样是16位大端PCM，声道数不变。
 * 用Kaiser窗的sinc插值低通滤波（窗函数用 {@link I0Bessel}），降采样时截止频率随比例降低以防混叠。
 * 输入流在第一次 {@link #read(byte[])} 时整体读入并转换，之后按块读出。
 */
public class JSSRCResampler {

    /** Kaiser窗参数，约80dB阻带衰减 */
    private static final double KAISER_BETA = 8.0;
    /** 滤波器单侧的过零点数（按较低的采样率计） */
    private static final int ZERO_CROSSINGS = 16;
    /** Kaiser窗查表精度 */
    private static final int WINDOW_TABLE_SIZE = 4096;

    private final AudioFormat inFormat;
    private final AudioFormat outFormat;
    private final InputStream in;

    private byte[] output;
    private int outputPos;

    public JSSRCResampler(AudioFormat inFormat, AudioFormat outFormat, InputStream in) {
        this.inFormat = inFormat;
        this.outFormat = outFormat;
        this.in = in;
    }

    /**
     * 读出转换后的数据，返回读到的字节数，读完返回-1
     */
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // A null buffer marks the first call, so conversion runs only once.
        if (output == null) {
            output = convert(readAll(in));
            outputPos = 0;
        }
        if (outputPos >= output.length) {
            return -1;
        }
        // A zero len returns 0, not -1, while data remains.
        int n = Math.min(len, output.length - outputPos);
        System.arraycopy(output, outputPos, b, off, n);
        outputPos += n;
        return n;
    }

    public void close() throws IOException {
        output = null;
        in.close();
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int r;
        while ((r = is.read(buf)) != -1) {
            bos.write(buf, 0, r);
        }
        return bos.toByteArray();
    }

    private byte[] convert(byte[] data) {
        int channels = Math.max(1, inFormat.getChannels());
        int frameBytes = inFormat.getFrameSize() * channels;
        int inFrames = data.length / frameBytes;
        int inRate = inFormat.getSampleRate();
        int outRate = outFormat.getSampleRate();
        // Input shorter than one frame, or a rate that is not positive, yields an empty buffer, so
        // the first read returns -1.
        if (inFrames == 0 || inRate <= 0 || outRate <= 0) {
            return new byte[0];
        }

        // 拆成各声道的样本（大端）
        double[][] samples = new double[channels][inFrames];
        for (int i = 0; i < inFrames; i++) {
            for (int c = 0; c < channels; c++) {
                int p = (i * channels + c) * 2;
                // The high byte comes first, and the cast to short restores the sign: bytes 0xFF,
                // 0x38 give -200.
                samples[c][i] = (short) (((data[p] & 0xff) << 8) | (data[p + 1] & 0xff));
            }
        }

        double ratio = (double) outRate / inRate;
        // The count is rounded down: 1001 frames at 16000 Hz become 500 frames at 8000 Hz.
        int outFrames = (int) Math.floor(inFrames * ratio);
        byte[] out = new byte[outFrames * channels * 2];
        if (outRate == inRate) {
            // Equal rates skip filtering and copy the input bytes unchanged, cut to whole frames.
            System.arraycopy(data, 0, out, 0, Math.min(out.length, data.length));
            return out;
        }

        // 截止频率（相对输入的奈奎斯特频率），降采样时按比例降低
        double cutoff = Math.min(1.0, ratio) * 0.95;
        // When downsampling, the filter widens as the cutoff drops: ratio 0.5 gives halfWidth 32
        // and cutoff 0.475, while upsampling keeps 16 and 0.95.
        double halfWidth = ZERO_CROSSINGS / Math.min(1.0, ratio);
        double[] window = buildKaiserTable();

        for (int n = 0; n < outFrames; n++) {
            // t is the output frame's position measured in input frames; with ratio 2, frame 5
            // sits at 2.5 and sums input frames -13..18, clipped to start at 0.
            double t = n / ratio;
            int first = (int) Math.ceil(t - halfWidth);
            int last = (int) Math.floor(t + halfWidth);
            for (int c = 0; c < channels; c++) {
                double[] s = samples[c];
                double sum = 0;
                for (int k = Math.max(0, first); k <= last && k < inFrames; k++) {
                    double x = t - k;
                    double w = kaiser(window, Math.abs(x) / halfWidth);
                    if (w == 0) {
                        continue;
                    }
                    // Scaling by cutoff keeps the filter's gain near 1 when the cutoff is lowered.
                    sum += s[k] * cutoff * sinc(cutoff * x) * w;
                }
                int v = (int) Math.round(sum);
                // Filtering can overshoot the 16-bit range near sharp edges, so the value is
                // clamped before its bytes are written.
                if (v > Short.MAX_VALUE) {
                    v = Short.MAX_VALUE;
                } else if (v < Short.MIN_VALUE) {
                    v = Short.MIN_VALUE;
                }
                int p = (n * channels + c) * 2;
                out[p] = (byte) ((v >> 8) & 0xff);
                out[p + 1] = (byte) (v & 0xff);
            }
        }
        return out;
    }

    private static double sinc(double x) {
        // Handled apart because sin(px)/px is 0/0 here; the limit is 1.
        if (x == 0) {
            return 1.0;
        }
        double px = Math.PI * x;
        return Math.sin(px) / px;
    }

    /** Kaiser窗在[0,1]上的取值表 */
    private static double[] buildKaiserTable() {
        double[] table = new double[WINDOW_TABLE_SIZE + 1];
        double i0Beta = I0Bessel.value(KAISER_BETA);
        for (int i = 0; i <= WINDOW_TABLE_SIZE; i++) {
            double r = (double) i / WINDOW_TABLE_SIZE;
            // Dividing by the value at KAISER_BETA makes entry 0 equal 1, and the weights fall
            // toward entry 4096.
            table[i] = I0Bessel.value(KAISER_BETA * Math.sqrt(1 - r * r)) / i0Beta;
        }
        return table;
    }

    /** r为到窗中心的相对距离（0..1），超出返回0；表内线性插值 */
    private static double kaiser(double[] table, double r) {
        if (r >= 1.0) {
            return 0;
        }
        double pos = r * WINDOW_TABLE_SIZE;
        // r is below 1, so i is at most 4095, and i + 1 stays within the 4097 entries.
        int i = (int) pos;
        double frac = pos - i;
        return table[i] + (table[i + 1] - table[i]) * frac;
    }
}

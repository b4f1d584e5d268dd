/*
 * Records raw 16-bit audio from a caller-supplied AudioRecord into a .pcm file using two workers.
 * RecordTask reads sample blocks in the background, keeps every rateX-th sample in inBuf, and
 * queues each block as little-endian bytes in write_data. WriteRunnable drains that queue to the
 * file in order. Start raises both flags and launches the writer and then the reader; Stop clears
 * isRecording, the reader then clears isWriting, and the writer finishes the queue and closes the
 * file.
 */
package com.belmerex.api.player.tools;

import android.media.AudioRecord;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belmerex.api.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RecordTools {
    private final String TAG = RecordTools.class.getSimpleName();
    private AudioRecord audioRecord;
    /**
     * Number of shorts requested per read call.
     */
    int recBufSize;
    private int readsize;
    /**
     * Sampled values guarded by synchronizing on the list itself in the reader.
     */
    private ArrayList<Short> inBuf = new ArrayList<Short>();
    /**
     * FIFO queue of byte chunks, locked on its own monitor by both the reader and the writer.
     */
    private ArrayList<byte[]> write_data = new ArrayList<byte[]>();

    /**
     * Reader loop condition, cleared by Stop or when the writer cannot open the file.
     */
    public boolean isRecording = false;
    /**
     * Keeps the writer polling while the queue is empty, until the reader finishes or fails.
     */
    private boolean isWriting = false;

    //获取音频时帧率
    public int rateX = 100;

    /**
     * Start must have run first, since it sets audioRecord.
     */
    public void Stop() {
        MyLog.e("test", "stop start");
        isRecording = false;
        audioRecord.stop();
    }


    class RecordTask extends AsyncTask<Object, Object, Object> {
        private AudioRecord audioRecord;
        private int recBufSize;
        private Handler.Callback callback;

        public RecordTask(AudioRecord audioRecord, int recBufSize, Handler.Callback callback) {
            this.audioRecord = audioRecord;
            this.recBufSize = recBufSize;
            this.callback = callback;

            // Each new task empties the sampled buffer so it holds only this recording.
            inBuf.clear();
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                short[] buffer = new short[recBufSize];
                audioRecord.startRecording();
                while (isRecording) {
                    // Returns the count of shorts read, or a negative error code.
                    readsize = audioRecord.read(buffer, 0, recBufSize);
                    synchronized (inBuf) {
                        // With rateX 100 and readsize 1024, indices 0, 100 … 1000 are kept, 11
                        // samples; a negative readsize adds none.
                        for (int j = 0; j < readsize; j += rateX) {
                            inBuf.add(buffer[j]);
                        }
                    }
                    publishProgress();
                    if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                        synchronized (write_data) {
                            // Two bytes per sample.
                            byte[] arr = new byte[readsize * 2];
                            for (int i = 0; i < readsize; i++) {
                                byte[] buf = getBytes(buffer[i]);
                                arr[i * 2] = buf[0];
                                arr[i * 2 + 1] = buf[1];
                            }
                            write_data.add(arr);
                        }
                    }
                }
                // Set once the loop ends, so the writer exits once the queue is
                // empty.
                isWriting = false;
            } catch (Throwable t) {
                // On any failure the writer is told to finish, and the callback gets arg1 = -2
                // with the error message.
                isWriting = false;
                Message message = new Message();
                message.arg1 = -2;
                message.obj = t.getMessage();
                callback.handleMessage(message);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);

        }

        /**
         * Little-endian split: 0x1234 gives {0x34, 0x12}, and -2 gives {0xFE, 0xFF} because the
         * shift keeps the sign.
         */
        public byte[] getBytes(short s) {
            byte[] buf = new byte[2];
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) (s & 0x00ff);
                s >>= 8;
            }
            return buf;
        }
    }


    public void clear() {
        inBuf.clear();
    }

    /**
     * dir must end with a separator, e.g. "/sd/rec/" and "a" give "/sd/rec/a.pcm"; savePcmPath and
     * both flags are set before the threads start because both threads read them.
     */
    public void Start(AudioRecord audioRecord, int recBufSize, String fileName, String dir, Handler.Callback callback) {
        this.audioRecord = audioRecord;
        isRecording = true;
        isWriting = true;
        this.recBufSize = recBufSize;
        savePcmPath = dir + fileName + ".pcm";
        MyLog.i(TAG, "savePcmPath:" + savePcmPath);
        new Thread(new WriteRunnable()).start();
        new RecordTask(audioRecord, recBufSize, callback).execute();
    }

    /**
     * full path
     */
    private String savePcmPath;

    class WriteRunnable implements Runnable {
        @Override
        public void run() {
            try {
                FileOutputStream os = null;


                try {

                    // An older file is removed so the recording starts from an empty file.
                    File file = new File(savePcmPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    os = new FileOutputStream(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Stops the reader loop, since nothing can be written.
                    isRecording = false;
                    return;
                }
                // Runs until the reader is done and the queue is empty, polling again at once when
                // no chunk is ready.
                while (isWriting == true || write_data.size() > 0) {
                    byte[] buf = null;
                    synchronized (write_data) {
                        if (write_data.size() > 0) {
                            // Taking the oldest chunk keeps the samples in recorded order.
                            buf = write_data.get(0);
                            write_data.remove(0);
                        }
                    }
                    if (buf == null) {
                        continue;
                    }
                    try {
                        os.write(buf);
                        os.flush();
                    } catch (IOException e) {
                        // A failed write drops only that chunk, and the loop goes on with the next
                        // one.
                        e.printStackTrace();
                    }

                }
                os.close();
            } catch (Throwable t) {

            }

        }
    }
}

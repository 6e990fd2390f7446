/*
 * Copies this process's logcat output into one text file per day under an XIot directory.
 * getInstance builds a single shared helper whose constructor picks the directory through init and
 * records the process id. start launches a LogDumper thread that runs a logcat command, reads its
 * output line by line and appends each line containing the pid, prefixed with the date, to
 * XIot-<date>.txt. stop only clears the thread's running flag, and the thread closes the process,
 * reader and file itself when its loop ends.
 */
package com.iflytek.xiot.client;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于记录日志类
 */
public class LogcatHelper {
    /**
     * The one shared helper, created lazily by the first getInstance call and never replaced
     * afterwards.
     */
    private static LogcatHelper instance = null;
    private LogDumper logDumper = null;
    private int pid;
    /**
     * Set by init and read by start when a dumper is built; every dumper created after a later
     * init call writes to the new directory.
     */
    private static String logDir = null;

    /**
     * Uses external storage when its state equals MEDIA_MOUNTED, otherwise the app's files
     * directory, and in both cases appends an XIot subfolder.
     */
    public void init(Context context) {

        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)){// 优先保存到SD卡中
            logDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "XIot";
        } else{//如果SD卡不存在或无法使用，则保存到应用内部文件目录下
            logDir = context.getFilesDir().getAbsolutePath() + File.separator + "XIot";
        }

        File file = new File(logDir);//XIot
        // The result of mkdirs is not checked; if the folder is missing, opening the day's file
        // throws FileNotFoundException, output stays null and the dumper reads lines but writes
        // none.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Only the first call's Context chooses the directory; later calls ignore their argument and
     * return the same helper.
     */
    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    private LogcatHelper(Context context) {
        init(context);
        pid = android.os.Process.myPid();
    }

    public void start() {
        // The dumper is reused until stop() clears it; calling start() twice without stop() leaves
        // the running dumper as it is.
        if (logDumper == null) {
            logDumper = new LogDumper(String.valueOf(pid), logDir);
            logDumper.start();
        }
    }

    public void stop() {
        if (logDumper != null) {
            logDumper.stopLogs();
            // Dropping the reference lets the next start() create a new thread and reopen the
            // day's file, which new lines are appended to.
            logDumper = null;
        }
    }

    class LogDumper extends Thread {

        private Process process;
        /**
         * Built in the constructor and executed in run, so it is fixed for the life of this
         * dumper.
         */
        String command = null; // command执行的命令
        private BufferedReader reader = null;
        /**
         * volatile so that stopLogs, called from another thread, is seen by the reading loop.
         */
        private volatile boolean running = true;
        private FileOutputStream output = null;
        private String pid; // 所属进程的ID

        public LogDumper(String pid, String dir) {
            this.pid = pid;
            try {
                // The name changes with the calendar day, so each day's lines collect in a
                // separate file.
                File file = new File(dir, "XIot-" + MyDate.currentDate()
                        + ".txt");
                // Opened in append mode, so a second dumper on the same day keeps that day's lines.
                output = new FileOutputStream(file, true);// 将日志写入以当天日期命名的文件中

            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }
            // 设置即将执行的命令
            command = "logcat *:e *:d | grep \"(" + this.pid + ")\"";
        }

        @Override
        public void run() {

            try {

                // 执行命令并把结果保存数据流中
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()), 1024);
                String line = null;
                // The flag is checked before each blocking readLine, and the loop also ends when
                // the command's output reaches end of stream.
                while (running && (line = reader.readLine()) != null) {

                    // Checked again because stopLogs may run while readLine is blocked; the line
                    // just read is dropped.
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Only lines containing the pid text are kept, each written as date, two
                    // spaces, line and a newline.
                    if (output != null && line.contains(pid)) {
                        output.write((MyDate.currentDate() + "  " + line + "\n")
                                .getBytes());
                    }
                }

            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {

                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
                if (output != null) {

                    try {
                        output.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        }

        /**
         * Neither interrupts a blocked read nor waits for the thread, so the thread can outlive
         * this call until its next line arrives.
         */
        public void stopLogs() {
            running = false;
        }
    }

    static class MyDate {
        /**
         * A fresh formatter on each call means none is shared between the dumper thread and
         * callers; the date uses the default time zone.
         */
        static String currentDate() {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            return formatter.format(curDate);
        }
    }
}

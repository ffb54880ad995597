/*
 * Streams a local file to the server's resume-receive servlet in one chunked HTTP POST, starting
 * at the byte offset held in the VideoInfo range. The constructor opens the file and seeks to that
 * offset. send builds the URL, opens the connection and passes its output stream to outputFile.
 * outputFile copies blocks while the VideoInfo status is 1, then reads and returns the server
 * reply at end of file.
 */
package com.quasator.upfile.send;

import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.bean.Version;
import com.quasator.upfile.exception.ExceptionEnum;
import com.quasator.upfile.exception.UploadException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * 文件发送类
 */
public class FileSender {

    private static Logger logger = Logger.getLogger(FileSender.class);
    public static final String RESUMERECEIVE_URL = "servlet/resumereceive";
    public static final int UPLOAD_COMPLETE_PERCENT = 100;
    public static final String SEND_SUCCESS = "1";
    /**
     * Shared with the caller. Status is re-read before every block, so setting it to anything but
     * 1 stops the copy, and range is overwritten with the bytes read so far.
     */
    private VideoInfo videoInfo;
    /**
     * Null when the file could not be opened; send checks this before any network work.
     */
    private RandomAccessFile raf;
    private HttpURLConnection conn;
    private OutputStream os = null;

    public FileSender(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        initRandomAccessFile();
    }

    private void initRandomAccessFile() {
        File file = new File(videoInfo.getFilePath());
        try {
            // If the file is missing, raf stays null and send reports FILE_READ_FAILED.
            this.raf = new RandomAccessFile(file, "r");
            // Skips what the server already has: a range of 2048 makes the first read start at
            // byte offset 2048.
            this.raf.seek(videoInfo.getRange());
        } catch (FileNotFoundException e) {
            logger.error(e.getMessage(), e);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 发送文件
     * 
     * @return String 发送完成后服务器返回的结果
     * @throws UploadException
     *             文件无法读取时抛出 UploadException(ExceptionEnum.FILE_READ_FAILED)，
     *             连接失败时抛出 UploadException(ExceptionEnum.NET_CONNECT_FAILED)
     */
    public String send() throws UploadException {
        if (this.raf == null) {
            throw new UploadException(ExceptionEnum.FILE_READ_FAILED);
        }
        // Query values are joined as they are. With video id abc and range 2048, the tail reads
        // ?ccvid=abc&range=2048&version=ccuploader_2.1.8.
        String resumeReceiveUrl = videoInfo.getServer() + RESUMERECEIVE_URL + "?ccvid=" + videoInfo.getVideoId() + "&range="
                + videoInfo.getRange() + "&version=" + Version.CCUPLOADER;
        if (logger.isDebugEnabled()) {
            logger.debug("url = " + resumeReceiveUrl);
        }
        this.conn = createURLConnection(resumeReceiveUrl);
        try {
            // Getting the output stream is where the connection is actually made. On failure the
            // file and connection are released here, because the cleanup in outputFile never runs.
            this.os = conn.getOutputStream();
        } catch (IOException e) {
            closeFile();
            conn.disconnect();
            throw new UploadException(ExceptionEnum.NET_CONNECT_FAILED);
        }
        return outputFile(this.os);
    }

    /**
     * Returns the server reply at end of file, or an empty string when the status leaves 1 before
     * the whole file is sent.
     */
    private String outputFile(OutputStream os) throws UploadException {
        logger.info("文件发送中......");
        String result = "";
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            // 状态为1时持续发送
            while (1 == videoInfo.getStatus()) {
                len = raf.read(buffer);
                if (len == -1) {
                    logger.info("视频\"" + videoInfo.getTitle() + "\"发送完毕!");
                    // Asking for the reply ends the chunked body and waits up to the read timeout.
                    // A failed read yields an empty string rather than an exception.
                    result = getUploadResultFromServer();
                    if (logger.isDebugEnabled()) {
                        logger.debug("视频\"" + videoInfo.getTitle() + "\"发送完毕后返回的结果" + result.trim());
                    }
                    return result;
                }
                os.write(buffer, 0, len);
                // Worked case: a 3000-byte file sent from range 0 stores 1024, 2048 and 3000, and
                // then the next read returns -1.
                videoInfo.setRange(raf.getFilePointer());
            }
            // Reached only when the status stopped the loop; range then points just past the last
            // block written.
            return result;
        } catch (IOException e) {
            // Read and write failures alike are reported as a network failure, after the finally
            // block has closed everything.
            throw new UploadException(ExceptionEnum.NET_CONNECT_FAILED);
        } finally {
            // This runs on every exit, including a status stop and errors. Close failures are
            // logged, not thrown; the file is closed first, since the stream is already closed
            // once the reply has been read.
            closeFile();
            try {
                os.flush();
                os.close();
            } catch (IOException e1) {
                logger.error(e1.getMessage(), e1);
            }
            conn.disconnect();
            logger.info("close connection .......");
        }
    }

    private void closeFile() {
        try {
            raf.close();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Takes a single read of at most 1024 bytes and decodes the whole buffer with the platform
     * charset. Unfilled slots become NUL characters, which trim removes in the debug log.
     */
    private String getUploadResultFromServer() {
        String result = "";
        InputStream is = null;

        try {
            is = conn.getInputStream();
            byte[] inbuf = new byte[1024];
            is.read(inbuf);
            is.close();
            result = new String(inbuf);
        } catch (IOException e1) {
            logger.error(e1.getMessage(), e1);
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e1) {
                logger.error(e1.getMessage(), e1);
            }
        }
        return result;
    }

    private HttpURLConnection createURLConnection(String resumeReceiveUrl) throws UploadException {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(resumeReceiveUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Content-Type", "multipart/form-data;");
            conn.setRequestProperty("user-agent", "Apache-HttpClient/4.1.2 (java 1.5)");
            // Chunked streaming sends the body as it is written, in 1024-byte chunks, instead of
            // buffering the whole file to compute a length.
            conn.setChunkedStreamingMode(1024);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // The 10-second read timeout also bounds the wait for the reply after the last block.
            conn.setReadTimeout(10000);
        } catch (MalformedURLException e) {
            throw new UploadException(ExceptionEnum.NET_CONNECT_FAILED);
        } catch (ProtocolException e) {
            throw new UploadException(ExceptionEnum.NET_CONNECT_FAILED);
        } catch (IOException e) {
            throw new UploadException(ExceptionEnum.NET_CONNECT_FAILED);
        }
        return conn;
    }

}

package com.quasator.upfile.send;

import com.quasator.upfile.bean.VideoInfo;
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

public class FileSender {

	private static Logger logger = Logger.getLogger(FileSender.class);

	/**
	 * Sending always resumes from the server-side breakpoint: the range travels in the query
	 * string.
	 */
	public static final String RESUMERECEIVE_URL = "servlet/resumereceive";
	public static final int UPLOAD_COMPLETE_PERCENT = 100;

	public static final String SEND_SUCCESS = "1";
	
	private VideoInfo videoInfo;
	
	private RandomAccessFile raf;
	
	private HttpURLConnection conn;
	
	private OutputStream os = null;
	
	public FileSender(VideoInfo videoInfo){
		this.videoInfo = videoInfo;
		// The file is opened and positioned once, at construction. Open or seek failures are only
		// logged.
		initRandomAccessFile();
	}

	private void initRandomAccessFile(){
		File file = new File(videoInfo.getFilePath());
		try {
			raf = new RandomAccessFile(file,"r");
			raf.seek(videoInfo.getRange());
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(),e);
		} catch (IOException e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	public String send() throws UploadException {
		String url = videoInfo.getServer()+RESUMERECEIVE_URL+ "?ccvid="
				+ videoInfo.getVideoId() + "&range=" + videoInfo.getRange();
		
		if (logger.isDebugEnabled()) {
			logger.debug("url = " + url);
		}
		// Each send opens a fresh connection, and the fields conn and os are overwritten.
		conn = createURLConnection(url);
		
		try {
			os = conn.getOutputStream();
		} catch (IOException e) {
			throw new UploadException(ExceptionEnum.NET_CONNECT_FAILED);
		}
		String res = outputFile(os);
		
		return res;
	}

	private String outputFile(OutputStream os) throws UploadException {
		logger.info("文件发送中......");
		String res = "";
		
		// Reads happen in 1 KB pieces, matching the chunk size set on the connection.
		byte[] buf = new byte[1024];
		int len = 0;
		try {
			// keep sending while the upload is still in the active status
			while (videoInfo.getStatus() == 1) {
				len = raf.read(buf);
				if (len == -1) {
					logger.info("视频\"" + videoInfo.getTitle() + "\"发送完毕!");
					
					// The server reply is read here, before the finally block disconnects the
					// connection.
					res =  getUploadResultFromServer();
					if (logger.isDebugEnabled()) {
						logger.debug("视频\"" + videoInfo.getTitle() + "\"发送完毕后返回的结果" +res.trim() );
					}
					
					return res;
				}
				os.write(buf, 0, len);
				// This mirrors the file pointer into videoInfo after each write. For example,
				// after three full chunks from range 0, the range is 3072.
				videoInfo.setRange(raf.getFilePointer());
			}
		} catch (IOException e) {
			throw new UploadException(ExceptionEnum.NET_CONNECT_FAILED);
		} finally {
			try {
				os.flush();
				os.close();
				raf.close();
			} catch (IOException e) {
				logger.error(e.getMessage(),e);
			}
			conn.disconnect();
			logger.info("close connection .......");
		}
		return res;
	}

	private String getUploadResultFromServer() {
		String res = "";
		InputStream is = null;
		try {
			is = conn.getInputStream();

			byte[] b = new byte[1024];
			// A single read of at most 1024 bytes is taken. The unread tail of b stays as zero
			// bytes in the string, which is why callers trim it.
			is.read(b);
			is.close();
			// The bytes are decoded with the platform default charset.
			res = new String(b);
		} catch (IOException e) {
			logger.error(e.getMessage(),e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					logger.error(e.getMessage(),e);
				}
			}
		}
		return res;
	}
	
	private HttpURLConnection createURLConnection(String url) throws UploadException {
		HttpURLConnection conn = null;
		try {

			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			// Chunked mode makes HttpURLConnection stream the body instead of buffering the whole
			// file to compute Content-Length.
			conn.setChunkedStreamingMode(1024);
			
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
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

/*
 * Command-line program that downloads a URL to a file over HttpURLConnection and resumes when part
 * of the file already exists. The existing file length becomes the start of a byte-range request,
 * and the response is streamed into the file through a 1024-byte buffer.
 */
package com.quasator.icc.test;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TestDownload {
	private void download(String downloadurl, String filepath) throws IOException {

		URL url = new URL(downloadurl);
		HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();

		urlcon.setDoInput(true);
		urlcon.setDoOutput(true);
		// Only the connection setup is limited, to ten seconds; no timeout is set on reads.
		urlcon.setConnectTimeout(10 * 1000);

		// 获取文件的大小
		long totallength = 0;
		File file = new File(filepath);
		if (file.exists()) {
			totallength = file.length();
			System.out.println(totallength);
		}

		// A 500-byte partial file, for example, sends bytes=500-, which asks for everything from
		// offset 500 on; a missing or empty file sends no range.
		if (totallength > 0) {
			// 设定使用 RANGE来指定下载的范围
			urlcon.setRequestProperty("RANGE", "bytes=" + totallength + "-");
		}

		urlcon.setUseCaches(false);
		urlcon.connect();
		FileOutputStream fos = null;
		InputStream is = null;
		File savefile = new File(filepath);

		try {
			// Append mode puts the received bytes after the existing ones, only when the server
			// answers the range with 206; a 200 carries the whole file, which replaces them.
			fos = new FileOutputStream(savefile, urlcon.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
			is = urlcon.getInputStream();

			byte[] buffer = new byte[1024];
			int bytelen = 0;
			while ((bytelen = is.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, bytelen);
				System.out.println(bytelen);

			}
			// 将缓存区中的数据全部写出到文件
			fos.flush();
		} finally {
			// The input stream is closed before the file stream, and each close is attempted even
			// if reading failed.
			close(is);
			close(fos);
		}
	}

	/**
	 * 该方法需要自己控制关闭下载输入流
	 * 
	 * @param closeable
	 */
	private void close(Closeable closeable) {
		// Close failures are printed and swallowed, so one failing close does not stop the next.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		TestDownload download = new TestDownload();
		String url = "http://storage.example/flvs/USER_ID/2016-04-07/VIDEO_ID.flv?t=1462529620&key=YOUR_KEY";
		String path = "D://123.flv";
		try {
			download.download(url, path);
			System.out.println("OK");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

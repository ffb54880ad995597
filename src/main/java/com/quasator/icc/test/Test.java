/*
 * Command-line program that extracts a ZIP archive into a directory with Apache Commons Compress.
 * Each entry name is appended to the output directory and checked against that directory's
 * canonical path. The entry is then created as a directory or copied through a 256-byte buffer.
 */
package com.quasator.icc.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class Test {
	public static void main(String[] args) {
		File file = new File("c:\\icc.zip");
		try {
			unZip(file, "c:\\icc\\");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解压一个ZIP文件
	 */
	public static void unZip(File targetFile, String outputDirectory) throws Exception {
		try (ZipFile zipFile = new ZipFile(targetFile)) {
			// An empty output directory means the current directory, which matches the relative
			// paths built from bare entry names below.
			File baseDir = new File(outputDirectory.isEmpty() ? "." : outputDirectory);

			Enumeration<?> e = zipFile.getEntries();
			ZipArchiveEntry zipEnt = null;
			byte[] buffer = new byte[256];
			while (e.hasMoreElements()) {
				zipEnt = (ZipArchiveEntry) e.nextElement();
				String entryName = zipEnt.getName();
				System.out.println("unziping " + zipEnt.getName());
				// This is plain concatenation, so outputDirectory needs a trailing separator;
				// without one, "c:\icc" plus "a.txt" becomes a sibling file and fails the check
				// below.
				File outFile = new File(outputDirectory + entryName);
				// An entry such as ../x.txt resolves above the base directory and aborts
				// extraction with an IOException, and entries already written stay on disk.
				if (!isInside(baseDir, outFile)) {
					throw new IOException("Entry is outside of the target directory: " + entryName);
				}
				File parentDir = outFile.getAbsoluteFile().getParentFile();
				if (zipEnt.isDirectory()) {
					if (!outFile.exists()) {
						outFile.mkdirs();
					}
					continue;
				}

				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				try (OutputStream os = new FileOutputStream(outFile);
						InputStream is = zipFile.getInputStream(zipEnt)) {
					int readLen = 0;
					while ((readLen = is.read(buffer)) != -1) {
						os.write(buffer, 0, readLen);
					}
				}
			}
		} catch (Exception e) {
			System.err.println("Exception from ZipUtil -> unZip() : " + e.getMessage());
			e.printStackTrace(System.err);
			throw e;
		}
	}

	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Requiring a separator after the base path means a base of /out accepts /out/a but
		// rejects /outer.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}
}

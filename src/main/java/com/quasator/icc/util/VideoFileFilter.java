/*
 * Lets a file chooser show folders, plus files whose lower-cased suffix, dot included, is in
 * Constants.getValidVideoSuffix().
 */
package com.quasator.icc.util;

import com.quasator.upfile.util.Constants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件选择框只显示文件夹和视频文件
 */
public class VideoFileFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		int dot = name.lastIndexOf('.');
		// For example, "Clip.MP4" gives ".mp4"; a name with no dot is accepted only when it is a
		// folder.
		return file.isDirectory() || (dot >= 0 && Constants.getValidVideoSuffix().contains(name.substring(dot)));
	}

	@Override
	public String getDescription() {
		return "视频文件";
	}
}

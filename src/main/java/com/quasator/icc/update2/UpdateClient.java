/*
 * At startup, when automatic update or reminders are on in Config, asks SparkAPI for the latest
 * client version and opens its download address in the browser if the update must or may go ahead.
 */
package com.quasator.icc.update2;

import com.quasator.icc.bean.DownloadClassInfo;
import com.quasator.icc.key.UserKey;
import com.quasator.icc.util.Config;
import com.quasator.upfile.bean.ICCUpdateInfo;
import com.quasator.upfile.bean.Version;
import com.quasator.upfile.main.CCUploader;
import com.quasator.upfile.sparkapi.SparkAPI;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 启动时检查客户端更新
 */
public class UpdateClient {

	private static Logger logger = Logger.getLogger(UpdateClient.class);

	/**
	 * 自动更新或有可用下载提醒时向服务器询问最新版本；版本与Version.ICC不同时：自动更新直接打开下载地址，
	 * 提醒时告诉用户，用户同意或必须更新时打开下载地址
	 *
	 * @return 开始更新、客户端不应再启动时返回true；出错、没有新版本或用户不更新时返回false
	 */
	public static boolean startUpdate() {
		boolean auto = Config.YES.equals(Config.getConfig().getAutoUpdate());
		if (!auto && !Config.YES.equals(Config.getConfig().getRemindUpdate())) {
			return false;
		}
		// The uploader's global key and uid are set from the stored user key before SparkAPI is
		// called.
		CCUploader.apiKey = UserKey.getInstance().getUserKey();
		CCUploader.uid = UserKey.getInstance().getUserId();
		ICCUpdateInfo updateInfo;
		try {
			// The argument is "1" when DownloadClassInfo reports the download function, and "0"
			// otherwise.
			updateInfo = SparkAPI.getICCUpdateInfo(DownloadClassInfo.getInstance().isHasDownloadFunction() ? "1" : "0");
		} catch (Exception e) {
			logger.error("检查更新失败：" + e.getMessage());
			return false;
		}
		// An error, a missing version, or a version equal to Version.ICC all mean there is nothing
		// to update.
		if (updateInfo.getError() != null || updateInfo.getVersion() == null
				|| Version.ICC.equals(updateInfo.getVersion())) {
			return false;
		}
		String message = "发现新版本：" + updateInfo.getVersion() + "\n" + updateInfo.getDescription();
		// A forced update only informs the user and then always continues. Otherwise a reminder
		// asks, and any answer but Yes stops here, while auto mode goes on without asking.
		if (updateInfo.getForceUpdate() == 1) {
			JOptionPane.showMessageDialog(null, message + "\n必须更新后才能使用", "客户端更新", JOptionPane.INFORMATION_MESSAGE);
		} else if (!auto && JOptionPane.showConfirmDialog(null, message + "\n是否现在更新？", "客户端更新",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return false;
		}
		logger.info("更新到" + updateInfo.getVersion() + "：" + updateInfo.getDownloadUrl());
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(new URI(updateInfo.getDownloadUrl()));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// True is returned even when the desktop cannot browse or browsing fails, because those
		// cases are only logged.
		return true;
	}
}

/*
 * Handles the add-files action. After checking that the main window is enabled and the network is
 * reachable, it opens the shared multi-select file chooser. For each chosen file that still
 * exists, it builds a VideoInfo, stores it in the static pending-upload map keyed by its id, and
 * adds it as a row in the AddVideoFrame table. That frame is created lazily once and reused on
 * later clicks. The main window is disabled while the add frame is open, so further clicks return
 * early until something re-enables it, as the start-upload listener does.
 */
package com.quasator.icc.listener.mainframe;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.PreUploadingEditFrame;
import com.quasator.icc.render.TableHeaderRenderer;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

//“添加”按钮的事件
public class CreateButtonActionListener implements ActionListener {
	private static Logger logger = Logger
			.getLogger(CreateButtonActionListener.class);
	//主窗口
	private MainFrame mainFrame;
	//视频信息界面
	private AddVideoFrame addVideoFrame;

	public CreateButtonActionListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The main window is disabled below once files are chosen, so clicks made while the add
		// frame is open are ignored here.
		if (!mainFrame.isEnabled()) {
			return;
		}
		// 判断网络是否连通
		if (!LocalNetChecker.check()) {
			// addVideoFrame stays null until the first approved selection, so the error dialog is
			// parented to whichever window exists.
			if (addVideoFrame != null) {// 切记需要判断该对象不是null，否则出现空指针
				JOptionPane.showMessageDialog(addVideoFrame, "无法连接网络，请检查网络设置",
						"信息", JOptionPane.ERROR_MESSAGE, null);
			} else {
				JOptionPane.showMessageDialog(mainFrame, "无法连接网络，请检查网络设置",
						"信息", JOptionPane.ERROR_MESSAGE, null);
			}
			return;
		}
		mainFrame.setVisible(true);
		// 打开一个选择文件对话框选择要上传的文件
		JFileChooser jFileChooser = MainFrame.jFileChooser;
		// 移除“所有文件”过滤器
		jFileChooser.removeChoosableFileFilter(jFileChooser
				.getAcceptAllFileFilter());
		// 添加文件过滤器
		jFileChooser.addChoosableFileFilter(MainFrame.fileFilter);
		// 设置jFileChooser的标题
		jFileChooser.setDialogTitle("请选择要上传的文件...");
		// 设置文件选择框的确定按钮的名称
		jFileChooser.setApproveButtonText("确定");
		// 设置只能选择文件
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// These settings are applied on every click to the static chooser held by MainFrame, so
		// they stay in effect for any other code that uses the same chooser.
		jFileChooser.setMultiSelectionEnabled(true);
		int result = jFileChooser.showOpenDialog(mainFrame);
		// Cancel or error does nothing.
		if (JFileChooser.APPROVE_OPTION == result) {
			// 判断网络是否连通
			if (!LocalNetChecker.check()) {
				// The network is checked again because the chooser can stay open for a long time
				// and the connection may drop meanwhile.
				JOptionPane.showMessageDialog(mainFrame, "无法连接网络，请检查网络设置",
						"信息", JOptionPane.ERROR_MESSAGE, null);
				return;
			}
			File[] files = jFileChooser.getSelectedFiles();

			// The frame is built once and then reused, so its table model keeps earlier rows until
			// something clears it; the start-upload path clears it after adding tasks.
			if (addVideoFrame == null) {
				addVideoFrame = new AddVideoFrame(mainFrame);
			}
			// 禁用主窗口
			mainFrame.setEnabled(false);
			logger.debug("file num:" + files.length);
			for (File file : files) {
				// Files that no longer exist are skipped silently; if none remain, the add frame
				// still opens with no new rows.
				if (!file.exists()) {
					continue;
				}
				// 创建videoInfo信息
				VideoInfo videoInfo = UploadHelper.buildVideoInfo(file);
				// 将videoInfo放入准备新的上传任务的map容器
				PreUploadingEditFrame.prepareUploadingVideoInfoMap.put(
						videoInfo.getId(), videoInfo);
				// 往表格模型里添加新的一行记录
				addVideoFrame.addVideoTableModel.addFile(videoInfo);
			}
			// 显示AddVideoFrame窗口
			addVideoFrame.setVisible(true);
			// 恢复一些默认值
			addVideoFrame.setDefaultFrame();
			// 给添加视频信息的jtable的表头设置边框
			paintHeaderBorder();
			addVideoFrame.computeRemainSpace();
		}
	}

	// 给添加视频信息的jtable的表头设置边框
	private void paintHeaderBorder() {
		// Each call builds new header labels and replaces the renderer and header value of columns
		// 0 to 3, so the table must have at least four columns or getColumn throws. All four share
		// one renderer and icon. The first three get a 1px right-hand matte border as a divider;
		// the last column gets none, so no line follows the final header.
		TableHeaderRenderer renderer = new TableHeaderRenderer();
		ImageIcon imageIcon = SwingUtils.getImageIcon("table_header.png");
		MatteBorder colBorder = BorderFactory.createMatteBorder(0, 0, 0, 1,
				new Color(163, 193, 250));
		JLabel headerFileName = new JLabel("文件名", imageIcon, JLabel.CENTER);
		headerFileName.setHorizontalTextPosition(JLabel.CENTER);
		headerFileName.setBorder(colBorder);
		TableColumn column0 = addVideoFrame.addVideoTable.getColumnModel()
				.getColumn(0);
		column0.setHeaderRenderer(renderer);
		column0.setHeaderValue(headerFileName);

		JLabel headerFileSize = new JLabel("大小", imageIcon, JLabel.CENTER);
		headerFileSize.setHorizontalTextPosition(JLabel.CENTER);
		headerFileSize.setBorder(colBorder);
		TableColumn column1 = addVideoFrame.addVideoTable.getColumnModel()
				.getColumn(1);
		column1.setHeaderRenderer(renderer);
		column1.setHeaderValue(headerFileSize);

		JLabel headerFileFormat = new JLabel("格式", imageIcon, JLabel.CENTER);
		headerFileFormat.setHorizontalTextPosition(JLabel.CENTER);
		headerFileFormat.setBorder(colBorder);
		TableColumn column2 = addVideoFrame.addVideoTable.getColumnModel()
				.getColumn(2);
		column2.setHeaderRenderer(renderer);
		column2.setHeaderValue(headerFileFormat);

		JLabel headerFileOperation = new JLabel("操作", imageIcon, JLabel.CENTER);
		headerFileOperation.setHorizontalTextPosition(JLabel.CENTER);
		TableColumn column3 = addVideoFrame.addVideoTable.getColumnModel()
				.getColumn(3);
		column3.setHeaderRenderer(renderer);
		column3.setHeaderValue(headerFileOperation);
	}
}

/*
 * Opens a multi-file chooser when the upload area is left-clicked, turns each chosen file into a
 * VideoInfo, and passes the batch to a new add-video frame. The network is checked both before the
 * chooser opens and after the user approves, so a link lost while the dialog is open still stops
 * the batch. Each VideoInfo is put in PreUploadingEditFrame's shared map under its id and added to
 * the frame's table model. The frame is then shown, and its tag tip, column headers and remaining
 * space are set up.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableColumn;

public class UploadingScrollPanelListener extends MouseAdapter {

	private MainFrame mainFrame;

	/**
	 * A new frame replaces this one on each approved selection, and paintHeaderBorder reads this
	 * field, so it must be assigned before that call.
	 */
	private AddVideoFrame addVideoFrame;

	public UploadingScrollPanelListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * 选择上传文件
	 */
	@Override
	public void mouseReleased(MouseEvent e) {

		// Right and middle button releases are ignored, so only the left button opens the chooser.
		if (SwingUtilities.isLeftMouseButton(e)) {
			if (!LocalNetChecker.check()) {
				JOptionPane.showMessageDialog(mainFrame, "无法连接网络，请检查网络设置",
						"信息", JOptionPane.ERROR_MESSAGE, null);
				return;
			}
			mainFrame.setVisible(true);

			// The chooser is a static shared through MainFrame, so the filter, title and mode set
			// below carry over to every later use of it. Removing the accept-all filter leaves
			// MainFrame.fileFilter as the only choice.
			JFileChooser jFileChooser = MainFrame.jFileChooser;

			jFileChooser.removeChoosableFileFilter(jFileChooser
					.getAcceptAllFileFilter());
			jFileChooser.addChoosableFileFilter(MainFrame.fileFilter);
			jFileChooser.setDialogTitle("请选择要上传的文件...");
			jFileChooser.setApproveButtonText("确定");
			// 设置文件选择模式为文件选择
			jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// 设置文件多选
			jFileChooser.setMultiSelectionEnabled(true);
			// showOpenDialog blocks until the dialog closes; cancel and error fall through with
			// nothing added.
			int result = jFileChooser.showOpenDialog(mainFrame);
			switch (result) {
			case JFileChooser.APPROVE_OPTION:

				if (!LocalNetChecker.check()) {
					JOptionPane.showMessageDialog(mainFrame, "无法连接网络，请检查网络设置",
							"信息", JOptionPane.ERROR_MESSAGE, null);
					return;
				}
				File files[] = jFileChooser.getSelectedFiles();
				// 弹出视频添加
				addVideoFrame = new AddVideoFrame(mainFrame);
				for (File file : files) {
					// Files that no longer exist are skipped without notice, so the frame can open
					// with fewer rows than were chosen, or with none.
					if (file.exists()) {
						VideoInfo videoInfo = UploadHelper.buildVideoInfo(file);
						PreUploadingEditFrame.prepareUploadingVideoInfoMap.put(
								videoInfo.getId(), videoInfo);
						addVideoFrame.addVideoTableModel.addFile(videoInfo);
					}
				}
				// The frame is shown before its headers are painted and its free space is
				// computed.
				addVideoFrame.setVisible(true);
				addVideoFrame.setDefaultTagTip();
				this.paintHeaderBorder();
				addVideoFrame.computeRemainSpace();
				break;
			case JFileChooser.CANCEL_OPTION:
				break;
			case JFileChooser.ERROR_OPTION:
				break;
			}
		}
	}

	/**
	 * Gives the first four columns of the add-video table one shared renderer and an icon-backed
	 * JLabel header. The first three headers also get a one-pixel right border as a divider and
	 * the last gets none. The table must have at least four columns, or getColumn throws.
	 */
	private void paintHeaderBorder() {
		TableHeaderRenderer renderer = new TableHeaderRenderer();
		ImageIcon titleBg = SwingUtils.getImageIcon("table_header.png");
		MatteBorder matteBorder = BorderFactory.createMatteBorder(0, 0, 0, 1,
				new Color(163, 193, 250));
		JLabel titleObj = new JLabel("文件名", titleBg, JLabel.CENTER);
		titleObj.setHorizontalTextPosition(JLabel.CENTER);
		titleObj.setBorder(matteBorder);
		TableColumn titleColumn = addVideoFrame.addVideoTable.getColumnModel()
				.getColumn(0);
		titleColumn.setHeaderRenderer(renderer);
		titleColumn.setHeaderValue(titleObj);

		JLabel sizeObj = new JLabel("大小", titleBg, JLabel.CENTER);
		sizeObj.setHorizontalTextPosition(JLabel.CENTER);
		sizeObj.setBorder(matteBorder);
		TableColumn sizeColumn = addVideoFrame.addVideoTable
				.getColumnModel().getColumn(1);
		sizeColumn.setHeaderRenderer(renderer);
		sizeColumn.setHeaderValue(sizeObj);

		JLabel formatObj = new JLabel("格式", titleBg, JLabel.CENTER);
		formatObj.setHorizontalTextPosition(JLabel.CENTER);
		formatObj.setBorder(matteBorder);
		TableColumn formatColumn = addVideoFrame.addVideoTable.getColumnModel()
				.getColumn(2);
		formatColumn.setHeaderRenderer(renderer);
		formatColumn.setHeaderValue(formatObj);

		JLabel operationObj = new JLabel("操作", titleBg, JLabel.CENTER);
		operationObj.setHorizontalTextPosition(JLabel.CENTER);
		TableColumn operationColumn = addVideoFrame.addVideoTable
				.getColumnModel().getColumn(3);
		operationColumn.setHeaderRenderer(renderer);
		operationColumn.setHeaderValue(operationObj);
	}
}

/*
 * Builds the tab for uploads in progress: a strip with resume, stop and delete buttons above a
 * scrollable table, plus a clickable background image shown instead whenever the table has no
 * rows. On construction it loads pending uploads from UploadingJsonUtils and marks each one as
 * queued or paused, depending on the auto-upload setting. It then adds a table row for each
 * upload, records that row's index under the video's id in infoIdRowIndexMap and attaches a
 * VideoStatusObserver. A listener on the table model switches between the table view and the empty
 * background after every insert or delete. The table, its model, both maps and the three buttons
 * are static and shared with other classes.
 */
package com.quasator.icc.panel;

import com.quasator.icc.bean.UploadingFileTable;
import com.quasator.icc.bean.UploadingRightMenu;
import com.quasator.icc.constance.ImageConstance;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.listener.UploadingFileTableMouseListener;
import com.quasator.icc.listener.mainframe.DeleteUploadingButtonActionListener;
import com.quasator.icc.listener.mainframe.ResumeButtonActionListener;
import com.quasator.icc.listener.mainframe.StopButtonActionListener;
import com.quasator.icc.listener.mainframe.UploadingScrollPanelListener;
import com.quasator.icc.listener.mainframe.UploadingTableRightMenuListener;
import com.quasator.icc.model.UploadingFileTableModel;
import com.quasator.icc.thread.VideoStatusObserver;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.UploadingJsonUtils;
import com.quasator.upfile.bean.VideoInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

public class UploadingPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(UploadingPanel.class);
	
	private static final int SCROLL_TABLE_WIDTH = 603;
	
	public static UploadingFileTableModel uploadingFileTableModel = new UploadingFileTableModel();
	public static UploadingFileTable uploadingFileTable = new UploadingFileTable(uploadingFileTableModel);
	/**
	 * Filled in processUploadingVideo; each value is the row count minus one at the moment that
	 * video's row was added.
	 */
	public static ConcurrentHashMap<String, Integer> infoIdRowIndexMap = new ConcurrentHashMap<String, Integer>();
	/**
	 * processUploadingVideo replaces this with the map UploadingJsonUtils returns, so this empty
	 * map is only what callers see before that runs.
	 */
	public static Map<String, VideoInfo> uploadingVideoInfoMap = new LinkedHashMap<String, VideoInfo>();
	/**
	 * Created when the class loads, before any panel exists; addUploadingPanelButtons later sets
	 * their disabled icons, listeners and disabled state.
	 */
	public static JButton startBtn = SwingUtils.createTransparentButton(ImageConstance.START_BUTTON_ICON,
			ImageConstance.START_BUTTON_ROVERICON, ImageConstance.START_BUTTON_ROVERICON);
	public static JButton stopBtn = SwingUtils.createTransparentButton(ImageConstance.STOP_BUTTON_ICON,
			ImageConstance.STOP_BUTTON_ROVER_ICON, ImageConstance.STOP_BUTTON_ROVER_ICON);
	public static JButton deleteUploadingBtn = SwingUtils.createTransparentButton(ImageConstance.DELETE_BUTTON_ICON,
			ImageConstance.DELETE_BUTTON_ROVER_ICON, ImageConstance.DELETE_BUTTON_ROVER_ICON);
	public static UploadingRightMenu uploadingRightMenu;

	private SpringLayout springLayout;
	private MainFrame mainFrame;
	private JScrollPane uploadingFileScrollPanel;
	private JLabel uploadingBackground;
	private JPanel uploadingFileBtnPanel = new JPanel();
	/**
	 * Attached to the scroll pane only while the table is empty, together with the background
	 * label and the hand cursor.
	 */
	private UploadingScrollPanelListener uploadingScrollPanelListener;

	public UploadingPanel(MainFrame mainFrame, SpringLayout springLayout) {
		
		this.setLayout(null);
		this.mainFrame = mainFrame;
		this.springLayout = springLayout;
		uploadingRightMenu = new UploadingRightMenu(mainFrame);
		initComponents();
		addEvents();
		initData();
	}

	private void initComponents()
	{
		uploadingFileScrollPanel = new JScrollPane(uploadingFileTable,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		uploadingBackground = new JLabel(ImageConstance.UPLOADING_BACKGROUND_ICON);
		uploadingScrollPanelListener = new UploadingScrollPanelListener(mainFrame);
		
		uploadingFileScrollPanel.setAutoscrolls(true);
		uploadingFileScrollPanel.setRowHeaderView(uploadingFileTable.getRowHeadTable());
		uploadingFileScrollPanel.setCorner(JScrollPane.UPPER_LEFT_CORNER,uploadingFileTable.getLeftTopCornor());
		uploadingFileScrollPanel.getRowHeader().setBackground(Color.WHITE);
		
		// Same geometry as the uploaded tab: the table starts at y=40, below the 34-pixel strip at
		// y=3, and the null layout set in the constructor lets setBounds decide placement.
		uploadingFileScrollPanel.setBounds(10, 40, 603, 406);
		uploadingFileScrollPanel.getViewport().setBackground(Color.WHITE);
		// add buttons to uploadingFilePanel
		addUploadingPanelButtons(springLayout, this);
		
		add(uploadingFileScrollPanel, BorderLayout.CENTER);
	}
	
	private void addEvents()
	{
		uploadingFileTable.addMouseListener(new UploadingFileTableMouseListener(uploadingFileTable, mainFrame));
		uploadingFileScrollPanel.addMouseListener(new UploadingTableRightMenuListener(mainFrame));
		uploadingFileTable.addMouseListener(new UploadingTableRightMenuListener(mainFrame));

		// Only INSERT and DELETE events switch views; UPDATE events are ignored.
		uploadingFileTableModel.addTableModelListener(new TableModelListener(){

			@Override
			public void tableChanged(TableModelEvent event) {
				
				int type = event.getType();
				if(type == TableModelEvent.DELETE || type == TableModelEvent.INSERT)
				{	
					// A row count of 0 means empty: BorderLayout stretches the background label
					// (inserted at child index 1) over the centre, the scroll listener is attached
					// and the cursor becomes a hand. Otherwise the null layout returns, and the
					// label and listener are removed; removing them when they are absent does
					// nothing.
					if(uploadingFileTable.getRowCount() <= 0)
					{
						UploadingPanel.this.setLayout(new BorderLayout());
						uploadingFileScrollPanel.addMouseListener(uploadingScrollPanelListener);
						
						UploadingPanel.this.add(uploadingBackground, BorderLayout.CENTER,1);
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));				
					}
					else
					{
						UploadingPanel.this.setLayout(null);
						UploadingPanel.this.remove(uploadingBackground);
						uploadingFileScrollPanel.removeMouseListener(uploadingScrollPanelListener);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
					
					// Revalidating and repainting the whole frame makes the layout switch visible
					// at once.
					mainFrame.validate();
					mainFrame.repaint();
				}
			}
		});
	}
	
	private void initData()
	{
		//显示正在上传的视频信息
		processUploadingVideo();

		// The model listener only reacts to inserts and deletes, so when nothing was loaded no
		// event fires and the empty view must be set here; this reads the uploading records a
		// second time instead of using uploadingVideoInfoMap.
		if(UploadingJsonUtils.getUploadingVideoInfos().size() <= 0){
			setEmptyStatus();
		}
	}
	/**
	 * 添加正在上传按钮
	 * */
	private void addUploadingPanelButtons(SpringLayout springLayout, JPanel panel) {

		// All three buttons share the strip's SpringLayout with north edge 0 and west offsets 0,
		// 70 and 140, so they sit in a row 70 pixels apart; each starts disabled.
		uploadingFileBtnPanel.setLayout(springLayout);

		startBtn.setDisabledIcon(ImageConstance.START_BUTTON_DISABLEICON);
		startBtn.addActionListener(new ResumeButtonActionListener(mainFrame));
		startBtn.setEnabled(false);
		uploadingFileBtnPanel.add(startBtn);
		springLayout.putConstraint(SpringLayout.WEST, startBtn, 0,
				SpringLayout.WEST, uploadingFileBtnPanel);
		springLayout.putConstraint(SpringLayout.NORTH, startBtn, 0,
				SpringLayout.NORTH, uploadingFileBtnPanel);

		stopBtn.setDisabledIcon(ImageConstance.STOP_BUTTON_DISABLE_ICON);
		stopBtn.addActionListener(new StopButtonActionListener(mainFrame));
		stopBtn.setEnabled(false);
		uploadingFileBtnPanel.add(stopBtn);
		springLayout.putConstraint(SpringLayout.WEST, stopBtn, 70,
				SpringLayout.WEST, uploadingFileBtnPanel);
		springLayout.putConstraint(SpringLayout.NORTH, stopBtn, 0,
				SpringLayout.NORTH, uploadingFileBtnPanel);

		deleteUploadingBtn.setDisabledIcon(ImageConstance.DELETE_BUTTON_DISABLE_ICON);
		deleteUploadingBtn.addActionListener(new DeleteUploadingButtonActionListener(mainFrame));
		deleteUploadingBtn.setEnabled(false);
		uploadingFileBtnPanel.add(deleteUploadingBtn);
		springLayout.putConstraint(SpringLayout.WEST, deleteUploadingBtn, 140,
				SpringLayout.WEST, uploadingFileBtnPanel);
		springLayout.putConstraint(SpringLayout.NORTH, deleteUploadingBtn, 0,
				SpringLayout.NORTH, uploadingFileBtnPanel);

		uploadingFileBtnPanel.setBounds(10, 3, 603, 34);
		uploadingFileBtnPanel.setBorder(BorderFactory.createEmptyBorder());
		uploadingFileBtnPanel.setBackground(Color.WHITE);
		panel.add(uploadingFileBtnPanel);
	}
	
	/**
	 * 表格为空时显示背景图并添加鼠标点击监听
	 * */
	public  void setEmptyStatus()
	{
		// Same steps as the empty branch of the model listener, but without revalidating or
		// repainting mainFrame.
		UploadingPanel.this.setLayout(new BorderLayout());
		uploadingFileScrollPanel.addMouseListener(uploadingScrollPanelListener);
		this.add(uploadingBackground, BorderLayout.CENTER,1);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	/**
	 * 显示/管理uploading的视频信息
	 * */
	public void processUploadingVideo() {
		// The field is replaced by the returned map, and the loop walks a LinkedHashMap copy in
		// that map's order, so changes made to uploadingVideoInfoMap while the loop runs do not
		// disturb iteration.
		uploadingVideoInfoMap  = UploadingJsonUtils.getUploadingVideoInfos();
		for (Map.Entry<String, VideoInfo> entry : new LinkedHashMap<String, VideoInfo>(uploadingVideoInfoMap).entrySet()) {
			VideoInfo info = entry.getValue();
			//判断是否自动上传
			if("1".equals(Config.getConfig().getAutoUploading())){
				logger.debug(info.getFileName() + ",status="+ info.getStatus() +","+ info.getId() + ",进入排队");
				info.setStatus(0);
				info.setDisplayStatus("等待上传");
				int rowIndex = showUploadingInfo(info);
				infoIdRowIndexMap.put(info.getId(), rowIndex);
			}
			else
			{
				info.setStatus(2);
				info.setDisplayStatus("上传暂停");
				//显示暂停状态信息
				uploadingFileTable.model.addRow(new Boolean[]{Boolean.FALSE});
				uploadingFileTableModel.addUploadingFile(info);
				int rowIndex = uploadingFileTableModel.getRowCount() - 1;
				infoIdRowIndexMap.put(info.getId(), rowIndex);
			}
			
			// Each VideoInfo gets its own VideoStatusObserver in both branches, attached after its
			// row exists.
			info.addObserver(new VideoStatusObserver(mainFrame));
		}
	}
		
	/**
	 * Appends one row holding an unchecked Boolean cell and the VideoInfo, then returns the row
	 * count minus one as the new row's index; being static, it can be used without a panel
	 * instance.
	 */
	public static int showUploadingInfo(VideoInfo info)
	{
		uploadingFileTable.model.addRow(new Boolean[]{Boolean.FALSE});
		uploadingFileTableModel.addUploadingFile(info);
		return uploadingFileTableModel.getRowCount() - 1;
	}
}

/*
 * Builds the undecorated settings window that opens over the main window and blocks it until the
 * user leaves. The constructor disables the main frame, then lays out a close button, a left menu
 * list and a CardLayout stack of settings pages. Each page is filled from the values Config
 * returns; a value of "1" ticks a box and the combo boxes take the stored count as text. The
 * download page is built and listed only when DownloadClassInfo reports a download function. The
 * confirm, cancel, apply and restore-default controls hand this frame to listener classes, while
 * the close button and the window-closing path re-enable the main frame and dispose this one.
 */
package com.quasator.icc.frame;

import com.quasator.icc.bean.DownloadClassInfo;
import com.quasator.icc.listener.MoveWindowListener;
import com.quasator.icc.listener.SetUpWindowListener;
import com.quasator.icc.listener.loginframe.CancelActionListener;
import com.quasator.icc.listener.setup.ConfirmButtonActionListener;
import com.quasator.icc.listener.setup.RestoreBasicDefaultSetup;
import com.quasator.icc.listener.setup.RestoreDownloadDefaultSetup;
import com.quasator.icc.listener.setup.RestoreUpdateDefaultSetup;
import com.quasator.icc.listener.setup.RestoreUploadingDefaultSetup;
import com.quasator.icc.util.Config;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.WinRegistry;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * Undecorated, non-resizable settings frame; the caller must make it visible, because the
 * constructor leaves it hidden.
 */
public class SetupFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Window size used both for setSize and for centering; the absolute SpringLayout offsets below
	 * (close button at x 500, bottom buttons at y 425) assume this 565 by 466 area.
	 */
	private int WIDTH = 565;
	private int HEIGHT = 466;
	private Font title_font = new Font("微软雅黑", Font.PLAIN, 18);
	private Font confirm_font = new Font("宋体", Font.PLAIN, 14);
							
	/**
	 * Images are loaded once per frame through SwingUtils when the field initializers run, before
	 * the constructor body.
	 */
	private ImageIcon backgroundIcon = SwingUtils.getImageIcon("setup.png");
	private ImageIcon buttonIcon = SwingUtils.getImageIcon("button.png");
	private ImageIcon buttonRoverIcon = SwingUtils.getImageIcon("button_rover.png");
	
	/**
	 * Static, so the close icons are loaded once for the class and shared by every instance.
	 */
	public static ImageIcon closeButtonIcon = SwingUtils.getImageIcon("close.png");
	public static ImageIcon closeButtonRoverIcon = SwingUtils.getImageIcon("close_rover.png");
	
	private Color leftMenuPanelBackgroundColor= new Color(232, 234, 237);
	
	private Color lineColor = new Color(132, 132, 132);
	
	/**
	 * Text of the blue restore-defaults link label placed at the bottom of every settings page.
	 */
	String normalHtml = "<html>" +
			"<a href=\"#\" style=\"text-decoration: none\">" +
		     "<font color=\"#006ae9\" size=\"12px\">恢复默认设置</font></a></html>";
	
	String hoverHtml = "<html>" +
			"<a href=\"\">" +
            "<font color=\"#006ae9\" size=\"12px\">恢复默认设置</font></a></html>";
	
	/**
	 * Card names are the same strings shown in the left menu, so the menu's selected value can be
	 * passed straight to CardLayout.show.
	 */
	JPanel cards = new JPanel(new CardLayout());// 面板容器.
	JPanel basicContentPanel = new JPanel();
	JPanel uploadingContentPanel = new JPanel();
	JPanel downloadContentPanel = new JPanel();
	JPanel updateContentPanel = new JPanel();
	
	//基本设置
	public JCheckBox autoStartCB = SwingUtils.createJCheckBox("开机自动启动");
	public JCheckBox autoLoginCB = SwingUtils.createJCheckBox("自动登录");
	public JCheckBox autoShutdownCB = SwingUtils.createJCheckBox("完成所有任务自动关机");
	
	//上传设置
	public JComboBox maxUploadingNumCB = new JComboBox(new String[]{"1","2","3","4","5"});
	/**
	 * Both combo boxes hold the strings "1" to "5"; the stored maximum is selected by its string
	 * form, so a stored 3 selects "3".
	 */
	public JComboBox maxDownloadNumCB = new JComboBox(new String[]{"1","2","3","4","5"});
	public JCheckBox autoUploadingCB = SwingUtils.createJCheckBox("启动时自动恢复上传");
	
	//下载设置
	public JCheckBox autoDownloadCB = SwingUtils.createJCheckBox("启动时自动恢复下载");
	
	//升级设置
	public JRadioButton autoUpdateRadioButton = SwingUtils.createJRadioButton("自动下载更新，并安装他们(推荐)");
	/**
	 * Both update radio buttons are joined in one ButtonGroup in fillUpdatePanel, so at most one
	 * of them stays selected.
	 */
	public JRadioButton remindRadioButton = SwingUtils.createJRadioButton("有可用下载提醒我");
	
	private JButton closeBtn;
	private JButton confirmBtn;
	private JButton cancelBtn;
	private JButton applyBtn;
	/**
	 * Alias of this frame that inner listeners and the listener objects receive; it is assigned in
	 * the constructor before any of them are created.
	 */
	private SetupFrame setupFrame;
	private MainFrame mainFrame;
	
	/**
	 * Builds the whole window in order: frame setup, close button, menu, pages, bottom buttons and
	 * finally the background image.
	 */
	public SetupFrame(MainFrame mainFrame) {
		setIconImage(LoginFrame.frameIconImage);
		this.mainFrame = mainFrame;
		// Blocks input to the main window while settings are open; every closing path shown here
		// calls setEnabled(true) again before disposing.
		this.mainFrame.setEnabled(false);
		// Must be set before addCloseButton, addButtons and the fill methods run, since they pass
		// setupFrame to listeners; assigning it later would hand them null.
		setupFrame = this;
		setSize(WIDTH, HEIGHT);
		SwingUtils.centerFrame(this, WIDTH,HEIGHT);
		setUndecorated(true);
		SwingUtils.setWindowOpaque(this, false);
		setResizable(false);
		setLayout(new BorderLayout());
		setTitle("选项设置");
		setVisible(false);
		// In practice this has no effect on closing, because processWindowEvent handles
		// WINDOW_CLOSING itself and never passes it to JFrame's default handling.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		Container con = getContentPane();
		SpringLayout springLayout = new SpringLayout();
		con.setLayout(springLayout);
		
		//关闭按钮
		addCloseButton(con, springLayout);
		
		final JPanel leftMenuPanel = new JPanel();
		leftMenuPanel.setBackground(leftMenuPanelBackgroundColor);
		leftMenuPanel.setPreferredSize(new Dimension(152, 373));
		
		//是否有下载功能
		DownloadClassInfo info = DownloadClassInfo.getInstance();
		String[] datas = null;
		// Menu entries depend on the download feature: four pages with it, three without; the same
		// test decides whether the download card is built and added, keeping menu names and card
		// names in step.
		if(info.isHasDownloadFunction()) {
			datas = new String[] {"基本设置", "上传设置", "下载设置", "升级设置"};
		} else {
			datas = new String[] {"基本设置", "上传设置", "升级设置"};
		}
		
		final JList list = new JList(datas);
		list.setFixedCellWidth(152);
		list.setFixedCellHeight(36);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Index 0 is the basic page, which is also the first card added and therefore the one
		// CardLayout shows initially, so menu highlight and visible page agree on opening.
		list.setSelectedIndex(0);
		list.setCellRenderer(new FontCellRenderer());
		list.addMouseListener(new MouseAdapter()  
        {  
            public void mouseClicked(MouseEvent e)  
            {  
            	// Switches pages on click using the clicked list's selected entry as the card
            	// name; keyboard selection changes do not switch pages, because only a mouse
            	// listener is attached.
            	JList jlist=(JList)e.getSource();
            	CardLayout cardLayout=(CardLayout)cards.getLayout();
            	cardLayout.show(cards, (String) jlist.getSelectedValue());
            }  
        });
		
		leftMenuPanel.add(list);
		
		con.add(leftMenuPanel);
		//布局
		springLayout.putConstraint(SpringLayout.WEST, leftMenuPanel, 7, SpringLayout.WEST, getContentPane());
		// Menu sits 7 px from the left and 40 px from the top, below the area where the close
		// button is placed.
		springLayout.putConstraint(SpringLayout.NORTH, leftMenuPanel, 40, SpringLayout.NORTH, getContentPane());
		
		//添加content内容
		fillBasicPanel();
		fillUploadingPanel();
		//是否有下载功能
		if(info.isHasDownloadFunction()) {
			fillDownloadPanel();
		} 
		fillUpdatePanel();
		// The card names must match the datas strings exactly; a mismatch would make
		// CardLayout.show find no card and leave the current page showing.
		cards.add(basicContentPanel, "基本设置");
        cards.add(uploadingContentPanel, "上传设置");
        if(info.isHasDownloadFunction()) {
        	cards.add(downloadContentPanel, "下载设置");
        } 
        cards.add(updateContentPanel, "升级设置");
        
        
        con.add(cards);
        // Pages start at the menu's right edge: 7 plus 152 gives x 159, and a 398 px wide page
        // ends at 557, inside the 565 px window.
        springLayout.putConstraint(SpringLayout.WEST, cards, 0, SpringLayout.EAST, leftMenuPanel);
		springLayout.putConstraint(SpringLayout.NORTH, cards, 40, SpringLayout.NORTH, getContentPane());
		
		//底部button
		addButtons(con, springLayout);
		
		// Added last, so it has the highest index in the content pane and Swing paints it beneath
		// all earlier components; it also makes the undecorated window draggable through
		// MoveWindowListener.
		JLabel backgroundLabel = new JLabel(backgroundIcon);
		MoveWindowListener move = new MoveWindowListener(this);
		backgroundLabel.addMouseListener(move);
		backgroundLabel.addMouseMotionListener(move);
		
		con.add(backgroundLabel);
		
		// Window events other than closing reach this listener through the super call in
		// processWindowEvent.
		addWindowListener(new SetUpWindowListener(mainFrame, setupFrame));
	}
	
	/**
	 * 关闭按钮
	 * @param springLayout 
	 * @param con Container
	 */
	private void addCloseButton (Container con, SpringLayout springLayout) {
		// Transparent image button whose pressed and rollover states both use the rollover icon.
		closeBtn = SwingUtils.createTransparentButton(closeButtonIcon, closeButtonRoverIcon, closeButtonRoverIcon);
		closeBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				// Re-enables the main window before disposing this one, mirroring the
				// setEnabled(false) in the constructor.
				mainFrame.setEnabled(true);
				setupFrame.dispose();
			}
		});
		con.add(closeBtn);
		
		// Placed at x 500, y 8, near the top-right corner of the 565 px wide window.
		springLayout.putConstraint(SpringLayout.WEST, closeBtn, 500, SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, closeBtn, 8, SpringLayout.NORTH, con);
	}
	
	private void addButtons (Container con, SpringLayout springLayout) {
		
		//确认按钮
		confirmBtn = SwingUtils.createTransparentButton(buttonIcon, buttonRoverIcon, buttonRoverIcon);
		// Confirm and apply share one listener class; the third argument, "confirm" or "apply", is
		// the only thing that tells them apart.
		confirmBtn.setText("确认");
		confirmBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		confirmBtn.addActionListener(new ConfirmButtonActionListener(setupFrame, mainFrame, "confirm"));
		con.add(confirmBtn);
		
		// The three bottom buttons sit on one row at y 425, spaced 80 px apart at x 310, 390 and
		// 470.
		springLayout.putConstraint(SpringLayout.WEST, confirmBtn, 310, SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, confirmBtn, 425, SpringLayout.NORTH, con);
		
		//取消按钮
		cancelBtn = SwingUtils.createTransparentButton(buttonIcon, buttonRoverIcon, buttonRoverIcon);
		cancelBtn.setText("取消");
		cancelBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		// Cancel reuses the login frame's cancel listener, given both this frame and the main
		// frame.
		cancelBtn.addActionListener(new CancelActionListener(setupFrame, mainFrame));
		con.add(cancelBtn);
		
		springLayout.putConstraint(SpringLayout.WEST, cancelBtn, 390, SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, cancelBtn, 425, SpringLayout.NORTH, con);
		
		//应用按钮
		applyBtn = SwingUtils.createTransparentButton(buttonIcon, buttonRoverIcon, buttonRoverIcon);
		applyBtn.setText("应用");
		applyBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		applyBtn.addActionListener(new ConfirmButtonActionListener(setupFrame, mainFrame, "apply"));
		con.add(applyBtn);
		
		springLayout.putConstraint(SpringLayout.WEST, applyBtn, 470, SpringLayout.WEST, con);
		springLayout.putConstraint(SpringLayout.NORTH, applyBtn, 425, SpringLayout.NORTH, con);
	}
	
	/**
	 * 基本设置
	 */
	private void fillBasicPanel(){
		/******基本设置***********************************************************/
		//布局
		final SpringLayout springLayout = new SpringLayout();
		// Each page is 398 by 370 on white; the fill methods repeat the same title, separator and
		// "确认操作" label layout at y 16, 45 and 60.
		basicContentPanel.setLayout(springLayout);
		basicContentPanel.setBackground(Color.WHITE);
		basicContentPanel.setPreferredSize(new Dimension(398, 370));
				
		JLabel title = new JLabel("基本设置");
		title.setFont(title_font);
		
		basicContentPanel.add(title);
		springLayout.putConstraint(SpringLayout.WEST, title, 20, SpringLayout.WEST, basicContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, title, 16, SpringLayout.NORTH, basicContentPanel);
		
		JSeparator js = new JSeparator(SwingConstants.HORIZONTAL);
		js.setForeground(lineColor);
		basicContentPanel.add(js);
		// A 362 px line starting at x 20 leaves 16 px of margin at the right of the 398 px page.
		js.setPreferredSize(new Dimension(362,1));
		springLayout.putConstraint(SpringLayout.WEST, js, 20, SpringLayout.WEST, basicContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, js, 45, SpringLayout.NORTH, basicContentPanel);
		
		//确认操作
		JLabel confirm = new JLabel("确认操作");
		confirm.setFont(confirm_font);
		basicContentPanel.add(confirm);	
		springLayout.putConstraint(SpringLayout.WEST, confirm, 20, SpringLayout.WEST, basicContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, confirm, 60, SpringLayout.NORTH, basicContentPanel);
		
		//开机自动启动
		String autoStart = Config.getConfig().getAutoStart();
		// A stored "1" ticks the box and also writes the run entry again each time the window is
		// built; any other value, or null, leaves the box unticked and the registry untouched.
		if(null != autoStart && autoStart.equals("1")) {
			autoStartCB.setSelected(true);
			try {
				//开机自动启动是采用写注册表(HKEY_LOCAL_MACHINE)的方式实现的
				WinRegistry.writeStringValue(-2147483646, 
				        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run", "icc", System.getProperty("user.dir") + File.separator + "update.exe"); 
			} catch (IllegalArgumentException e) {
			  	e.printStackTrace();
			} catch (IllegalAccessException e) {
			  	e.printStackTrace();
			} catch (InvocationTargetException e) {
			  	e.printStackTrace();
			}
		}
				
		// Toggling takes effect immediately, not on confirm: ticking writes the run entry pointing
		// at update.exe in the current working directory, unticking deletes it.
		autoStartCB.addActionListener(new ActionListener(){
			 
			public void actionPerformed(ActionEvent e) {
				if(autoStartCB.isSelected()){
					try {
						//开机自动启动是采用写注册表(HKEY_LOCAL_MACHINE)的方式实现的
						WinRegistry.writeStringValue(-2147483646, 
						        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run", "icc", System.getProperty("user.dir") + File.separator + "update.exe"); 
					} catch (IllegalArgumentException e1) {
					  	// Failures are only printed; the checkbox keeps its new state even if the
					  	// registry write did not happen.
					  	e1.printStackTrace();
					} catch (IllegalAccessException e1) {
					  	e1.printStackTrace();
					} catch (InvocationTargetException e1) {
					  	e1.printStackTrace();
					}
				} else {					
					try {
						// Removes the same "icc" value under the same run key and root constant
						// that the write above uses, so the two branches stay symmetric.
						WinRegistry.deleteValue(-2147483646, 
						        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run", "icc");
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					} catch (InvocationTargetException e1) {
						e1.printStackTrace();
					}
				}
		    }  
		});
		
		basicContentPanel.add(autoStartCB);		
		// Options on the basic page stack at y 55, 105 and 160, all indented to x 95 past the
		// "确认操作" label.
		springLayout.putConstraint(SpringLayout.WEST, autoStartCB, 95, SpringLayout.WEST, basicContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, autoStartCB, 55, SpringLayout.NORTH, basicContentPanel);
			
		//自动登录
		String autoLogin = Config.getConfig().getAutoLogin();
		// Only the string "1" counts as on; null, "0" or any other value leaves the box unticked.
		if(null != autoLogin && autoLogin.equals("1")) {
			autoLoginCB.setSelected(true);
		}
			
		basicContentPanel.add(autoLoginCB);
		springLayout.putConstraint(SpringLayout.WEST, autoLoginCB, 95, SpringLayout.WEST, basicContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, autoLoginCB, 105, SpringLayout.NORTH, basicContentPanel);
		
		//完成所有任务自动关机
		String autoShutdown = Config.getConfig().getAutoShutdown();
		if(null != autoShutdown && autoShutdown.equals("1")) {
			autoShutdownCB.setSelected(true);
		}
		
		basicContentPanel.add(autoShutdownCB);
		springLayout.putConstraint(SpringLayout.WEST, autoShutdownCB, 95, SpringLayout.WEST, basicContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, autoShutdownCB, 160, SpringLayout.NORTH, basicContentPanel);
		
		//恢复默认设置
		RestoreBasicDefaultSetup restoreBasicDefaultSetup = new RestoreBasicDefaultSetup(setupFrame);
		// The restore-defaults link is a plain label; clicks are handled by the
		// RestoreBasicDefaultSetup mouse listener, which is given this frame and the link text.
		JLabel restoreSetting = new JLabel(normalHtml);
		restoreSetting.addMouseListener(restoreBasicDefaultSetup);
		restoreBasicDefaultSetup.setText("恢复默认设置");
		basicContentPanel.add(restoreSetting);
		springLayout.putConstraint(SpringLayout.WEST, restoreSetting, 20, SpringLayout.WEST, basicContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, restoreSetting, 265, SpringLayout.NORTH, basicContentPanel);
	}
	
	/**
	 * 上传设置
	 */
	private void fillUploadingPanel(){
		final SpringLayout springLayout = new SpringLayout();
		uploadingContentPanel.setLayout(springLayout);
		uploadingContentPanel.setBackground(Color.WHITE);
		uploadingContentPanel.setPreferredSize(new Dimension(398, 370));
				
		
		final JLabel title = new JLabel("上传设置");
		title.setFont(title_font);
		uploadingContentPanel.add(title);
		springLayout.putConstraint(SpringLayout.WEST, title, 20, SpringLayout.WEST, uploadingContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, title, 16, SpringLayout.NORTH, uploadingContentPanel);
		
		final JSeparator js = new JSeparator(SwingConstants.HORIZONTAL);
		js.setForeground(lineColor);
		uploadingContentPanel.add(js);
		js.setPreferredSize(new Dimension(362,1));
		springLayout.putConstraint(SpringLayout.WEST, js, 20, SpringLayout.WEST, uploadingContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, js, 45, SpringLayout.NORTH, uploadingContentPanel);		
		
		//确认操作
		final JLabel confirm = new JLabel("确认操作");
		confirm.setFont(confirm_font);
		uploadingContentPanel.add(confirm);	
		springLayout.putConstraint(SpringLayout.WEST, confirm, 20, SpringLayout.WEST, uploadingContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, confirm, 60, SpringLayout.NORTH, uploadingContentPanel);
		
		// Same "1" rule as the basic page; the box only reflects the stored value here and is read
		// back by other code through the public field.
		String autoUpload = Config.getConfig().getAutoUploading();
		if(null != autoUpload && autoUpload.equals("1")) {
			autoUploadingCB.setSelected(true);
		}
		
		uploadingContentPanel.add(autoUploadingCB);		
		springLayout.putConstraint(SpringLayout.WEST, autoUploadingCB, 95, SpringLayout.WEST, uploadingContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, autoUploadingCB, 55, SpringLayout.NORTH, uploadingContentPanel);
		
		//同时上传
		final JLabel uploadingNumLabel = new JLabel("同时上传");

		final JLabel uploadingNumUnitLabel = new JLabel("个  (上限为5）");
		
		uploadingContentPanel.add(uploadingNumLabel);
		uploadingContentPanel.add(maxUploadingNumCB);
		uploadingContentPanel.add(uploadingNumUnitLabel);
		
		// The stored maximum is converted to text to match the combo items; toString runs before
		// the null check, so a null from getMaxUploadingNum would throw here.
		String uploadingNum = Config.getConfig().getMaxUploadingNum().toString();
		if(null != uploadingNum) {
			// For a non-editable combo box, a value outside "1" to "5" leaves the current
			// selection, initially "1", unchanged.
			maxUploadingNumCB.setSelectedItem(uploadingNum);
		}
		springLayout.putConstraint(SpringLayout.WEST, uploadingNumLabel, 95, SpringLayout.WEST, uploadingContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, uploadingNumLabel, 105, SpringLayout.NORTH, uploadingContentPanel);
		
		// The count row shares y 105: label at x 95, combo at x 155 and the unit label at x 220.
		springLayout.putConstraint(SpringLayout.WEST, maxUploadingNumCB, 155, SpringLayout.WEST, uploadingContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, maxUploadingNumCB, 105, SpringLayout.NORTH, uploadingContentPanel);
		
		springLayout.putConstraint(SpringLayout.WEST, uploadingNumUnitLabel, 220, SpringLayout.WEST, uploadingContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, uploadingNumUnitLabel, 105, SpringLayout.NORTH, uploadingContentPanel);
		

		//恢复默认设置
		RestoreUploadingDefaultSetup restoreUploadingDefaultSetup = new RestoreUploadingDefaultSetup(setupFrame);
		JLabel restoreSetting = new JLabel(normalHtml);
		restoreUploadingDefaultSetup.setText("恢复默认设置");
		restoreSetting.addMouseListener(restoreUploadingDefaultSetup);
		
		uploadingContentPanel.add(restoreSetting);
		springLayout.putConstraint(SpringLayout.WEST, restoreSetting, 20, SpringLayout.WEST, uploadingContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, restoreSetting, 265, SpringLayout.NORTH, uploadingContentPanel);
	}
	
	/**
	 * 下载设置
	 */
	private void fillDownloadPanel(){
		final SpringLayout springLayout = new SpringLayout();
		downloadContentPanel.setLayout(springLayout);
		downloadContentPanel.setBackground(Color.WHITE);
		downloadContentPanel.setPreferredSize(new Dimension(398, 370));
				
		
		final JLabel title = new JLabel("下载设置");
		title.setFont(title_font);
		downloadContentPanel.add(title);
		springLayout.putConstraint(SpringLayout.WEST, title, 20, SpringLayout.WEST, downloadContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, title, 16, SpringLayout.NORTH, downloadContentPanel);
		
		final JSeparator js = new JSeparator(SwingConstants.HORIZONTAL);
		js.setForeground(lineColor);
		downloadContentPanel.add(js);
		js.setPreferredSize(new Dimension(362,1));
		springLayout.putConstraint(SpringLayout.WEST, js, 20, SpringLayout.WEST, downloadContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, js, 45, SpringLayout.NORTH, downloadContentPanel);		
		
		//确认操作
		final JLabel confirm = new JLabel("确认操作");
		confirm.setFont(confirm_font);
		downloadContentPanel.add(confirm);	
		springLayout.putConstraint(SpringLayout.WEST, confirm, 20, SpringLayout.WEST, downloadContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, confirm, 60, SpringLayout.NORTH, downloadContentPanel);
		
		//自动开始下载
		String autoDownload = Config.getConfig().getAutoDownload();
		// Built only when the download function exists; otherwise autoDownloadCB and
		// maxDownloadNumCB are never added to any panel and never loaded from Config.
		if(null != autoDownload && autoDownload.equals("1")) {
			autoDownloadCB.setSelected(true);
		}
		downloadContentPanel.add(autoDownloadCB);		
		springLayout.putConstraint(SpringLayout.WEST, autoDownloadCB, 95, SpringLayout.WEST, downloadContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, autoDownloadCB, 55, SpringLayout.NORTH, downloadContentPanel);
		
		//同时下载
		final JLabel downloadNumLabel = new JLabel("同时下载");
		final JLabel downloadNumUnitLabel = new JLabel("个  (上限为5）");
		downloadContentPanel.add(downloadNumLabel);
		downloadContentPanel.add(maxDownloadNumCB);
		downloadContentPanel.add(downloadNumUnitLabel);
		
		// Uses the same string matching as the upload count, so a stored 2 selects "2".
		String downloadNum = Config.getConfig().getMaxDownloadNum().toString();
		if(null != maxDownloadNumCB) {
			maxDownloadNumCB.setSelectedItem(downloadNum);
		}
		springLayout.putConstraint(SpringLayout.WEST, downloadNumLabel, 95, SpringLayout.WEST, downloadContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, downloadNumLabel, 105, SpringLayout.NORTH, downloadContentPanel);
		
		springLayout.putConstraint(SpringLayout.WEST, maxDownloadNumCB, 155, SpringLayout.WEST, downloadContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, maxDownloadNumCB, 105, SpringLayout.NORTH, downloadContentPanel);
		
		springLayout.putConstraint(SpringLayout.WEST, downloadNumUnitLabel, 220, SpringLayout.WEST, downloadContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, downloadNumUnitLabel, 105, SpringLayout.NORTH, downloadContentPanel);
		
		//恢复默认设置
		RestoreDownloadDefaultSetup restoreDownloadDefaultSetup = new RestoreDownloadDefaultSetup(setupFrame);
		JLabel restoreSetting = new JLabel(normalHtml);
		restoreDownloadDefaultSetup.setText("恢复默认设置");
		restoreSetting.addMouseListener(restoreDownloadDefaultSetup);
		
		downloadContentPanel.add(restoreSetting);
		springLayout.putConstraint(SpringLayout.WEST, restoreSetting, 20, SpringLayout.WEST, downloadContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, restoreSetting, 265, SpringLayout.NORTH, downloadContentPanel);
	}
	
	/**
	 * 升级设置
	 */
	private void fillUpdatePanel(){
		final SpringLayout springLayout = new SpringLayout();
		updateContentPanel.setLayout(springLayout);
		updateContentPanel.setBackground(Color.WHITE);
		updateContentPanel.setPreferredSize(new Dimension(398, 370));
		
		final JLabel title = new JLabel("升级设置");
		title.setFont(title_font);
		updateContentPanel.add(title);
		springLayout.putConstraint(SpringLayout.WEST, title, 20, SpringLayout.WEST, updateContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, title, 16, SpringLayout.NORTH, updateContentPanel);
		
		final JSeparator js = new JSeparator(SwingConstants.HORIZONTAL);
		js.setForeground(lineColor);
		updateContentPanel.add(js);
		js.setPreferredSize(new Dimension(362,1));
		springLayout.putConstraint(SpringLayout.WEST, js, 20, SpringLayout.WEST, updateContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, js, 45, SpringLayout.NORTH, updateContentPanel);		
		
		//确认操作
		final JLabel confirm = new JLabel("确认操作");
		confirm.setFont(confirm_font);
		updateContentPanel.add(confirm);	
		springLayout.putConstraint(SpringLayout.WEST, confirm, 20, SpringLayout.WEST, updateContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, confirm, 60, SpringLayout.NORTH, updateContentPanel);
		
		//如果有可用更新，对应选项默认为“自动下载并安装选项”
		ButtonGroup updateGroup = new ButtonGroup();
		updateGroup.add(autoUpdateRadioButton);
		updateGroup.add(remindRadioButton);
	
		//检查配置文件选项
		String autoUpdate = Config.getConfig().getAutoUpdate();
		// Automatic update is selected first as the default; the later remind check can then take
		// the selection over through the group.
		autoUpdateRadioButton.setSelected(true);
		if(null != autoUpdate && autoUpdate.equals("1")) {
			autoUpdateRadioButton.setSelected(true);
		}
		updateContentPanel.add(autoUpdateRadioButton);
		springLayout.putConstraint(SpringLayout.WEST, autoUpdateRadioButton, 95, SpringLayout.WEST, updateContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, autoUpdateRadioButton, 55, SpringLayout.NORTH, updateContentPanel);
		
		String remindUpdate = Config.getConfig().getRemindUpdate();
		// When the remind value is "1", selecting it clears the automatic button, so remind wins
		// if both values are "1"; if neither is "1", automatic stays selected.
		if(null != remindUpdate && remindUpdate.equals("1")) {
			remindRadioButton.setSelected(true);
		}
		updateContentPanel.add(remindRadioButton);
		springLayout.putConstraint(SpringLayout.WEST, remindRadioButton, 95, SpringLayout.WEST, updateContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, remindRadioButton, 105, SpringLayout.NORTH, updateContentPanel);
		
		
		//恢复默认设置
		RestoreUpdateDefaultSetup restoreUpdateDefaultSetup = new RestoreUpdateDefaultSetup(setupFrame);
		JLabel restoreSetting = new JLabel(normalHtml);
		restoreUpdateDefaultSetup.setText("恢复默认设置");
		restoreSetting.addMouseListener(restoreUpdateDefaultSetup);
		
		updateContentPanel.add(restoreSetting);
		springLayout.putConstraint(SpringLayout.WEST, restoreSetting, 20, SpringLayout.WEST, updateContentPanel);
		springLayout.putConstraint(SpringLayout.NORTH, restoreSetting, 265, SpringLayout.NORTH, updateContentPanel);
	}
	
	/**
	 * Handles window closing itself, re-enabling the main window and disposing this frame, and
	 * passes every other window event to the normal JFrame handling.
	 */
	protected void processWindowEvent(WindowEvent e) {
	    if (e.getID() == WindowEvent.WINDOW_CLOSING)
	    {
	   	mainFrame.setEnabled(true);
	    // Because super is not called for WINDOW_CLOSING, registered window listeners, including
	    // SetUpWindowListener, never receive that event and the default close operation is not
	    // applied.
	    this.dispose();
	    }
	    else
	    {
	    super.processWindowEvent(e);
	    }
	}
}

/*
 * Builds the fixed-size, undecorated, see-through main window and holds the static state the rest
 * of the client uses: the file chooser and filter, the progress and network observables, the map
 * of upload threads keyed by file path, a lock object and the frame itself. The constructor stores
 * itself in the static `mainFrame` before creating the tray and components, because those receive
 * that field. Layout uses `SpringLayout` with absolute offsets: top buttons first, then the middle
 * panels, then the background. After layout it registers observers and starts the network watcher
 * and a daemon demo thread. Closing the window hides it to the tray instead of exiting.
 */
package com.quasator.icc.frame;

import com.quasator.icc.bean.CCSystemTray;
import com.quasator.icc.constance.ImageConstance;
import com.quasator.icc.listener.MoveWindowListener;
import com.quasator.icc.listener.mainframe.MainFrameCloseActionListener;
import com.quasator.icc.listener.mainframe.MainFrameMinActionListener;
import com.quasator.icc.listener.mainframe.MainFrameSetMouseListener;
import com.quasator.icc.panel.AlphaPanel;
import com.quasator.icc.panel.MainLeftPanel;
import com.quasator.icc.panel.MainRightPanel;
import com.quasator.icc.thread.NetworkObservable;
import com.quasator.icc.thread.NetworkObserver;
import com.quasator.icc.thread.NetworkWatcher;
import com.quasator.icc.thread.ProgressBarObservable;
import com.quasator.icc.thread.ProgressBarObserver;
import com.quasator.icc.thread.UploadDemoThread;
import com.quasator.icc.thread.UploadingThread;
import com.quasator.icc.util.SwingUtils;
import com.quasator.icc.util.VideoFileFilter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * 主窗口
 * 
 */
public class MainFrame extends JFrame {
  /** 日志对象 */
  private static Logger logger = Logger.getLogger(MainFrame.class);
  /** 窗口的大小 */
  public static final int FRAME_WIDTH = 818, FRAME_HEIGHT = 568;

  /**
   * A single chooser is shared through this static field, so a directory or filter set on it
   * remains for later uses.
   */
  public static JFileChooser jFileChooser = new JFileChooser();

  /** 文件过滤器 */
  public static VideoFileFilter fileFilter = new VideoFileFilter();

  /** 进度条观察者模式实体类 */
  public static ProgressBarObservable progressBarObservable = new ProgressBarObservable();

  /** 用于保存文件路径及它对应的上传线程的MAP */
  public static ConcurrentHashMap<String, UploadingThread> uploadingThreadMap = new ConcurrentHashMap<String, UploadingThread>();

  /** 网络观察者对象 */
  public static NetworkObservable networkObservable = new NetworkObservable();

  /** 网络监视器对象 */
  public static NetworkWatcher networkWatcher;

  /** 用于同步上传线程中的所有操作 */
  public static Object threadLock = new String("threadLock");

  /** 全局使用的mainFrame对象 */
  public static MainFrame mainFrame;

  /** 登录的邮箱 */
  private String emailLabelText = "aaa@vendor.example";

  /** 关闭按钮 */
  private JButton closeBtn;

  /** 最小化按钮 */
  private JButton minBtn;

  /** 设置按钮 */
  public JButton setBtn;

  /** 中间右边的面板 */
  private MainRightPanel rightPanel;

  /** 中间左边的面板 */
  private MainLeftPanel leftPanel;

  /** 系统托盘 */
  public CCSystemTray ccSystemTray;

  /**
   * 构造函数
   * 
   * @param email 登录的邮箱
   */
  public MainFrame(String email) {
    // 设置图标
    this.setIconImage(LoginFrame.frameIconImage);

    // 给全局的mainFrame赋值
    mainFrame = this;

    // 设置窗口大小
    this.emailLabelText = email;
    // The size is fixed and resizing is disabled, because the child components below are placed at
    // absolute pixel offsets tuned to 818 by 568.
    setSize(FRAME_WIDTH, FRAME_HEIGHT);
    SwingUtils.centerFrame(this, FRAME_WIDTH, FRAME_HEIGHT);
    setResizable(false);

    // 设置标题
    this.setTitle("CC视频文件上传客户端");

    // 去掉窗口默认的边框
    this.setUndecorated(true);

    // 设置窗口透明
    SwingUtils.setWindowOpaque(this, false);

    // 初始化系统托盘
    ccSystemTray = new CCSystemTray(mainFrame);
    // The tray must exist before `addComponents`, because `addTopComponents` passes `ccSystemTray`
    // to the close listener; it would be null if built later. It gets the static `mainFrame`,
    // which was set to this above.
    ccSystemTray.initTrayIcon();
    ccSystemTray.minimizeToTray();

    // 添加组件
    addComponents();

    // 添加进度条的观察者
    ProgressBarObserver progressBarObserver = new ProgressBarObserver();
    // The observers are attached once per constructed frame. Building a second `MainFrame` would
    // add a second pair to the same static observables.
    progressBarObservable.addObserver(progressBarObserver);

    // 添加网络观察者
    NetworkObserver networkObserver = new NetworkObserver(this);
    networkObservable.addObserver(networkObserver);

    // 启动网络监视器
    networkWatcher = new NetworkWatcher();
    // The watcher is stored in a static field so other code can reach the running instance.
    networkWatcher.start();
    
    // 启动上传演示线程（守护线程）
    UploadDemoThread demoThread = new UploadDemoThread();
    // As a daemon, the demo thread does not keep the JVM alive once all non-daemon threads have
    // ended.
    demoThread.setDaemon(true);
    demoThread.start();
  }

  /** 添加窗口中的组件 */
  private void addComponents() {
    // 容器
    Container cp = this.getContentPane();
    // 创建布局管理器
    SpringLayout springLayout = new SpringLayout();
    // Order matters: Swing paints earlier-added children on top. The background, added last,
    // therefore sits beneath everything else.
    cp.setLayout(springLayout);

    // 添加顶端窗口图标及按钮
    addTopComponents(cp, springLayout);

    // 添加中间左右的组件
    addMiddleComponents(cp, springLayout);

    // 底端组件
    addBottomComponents(cp, springLayout);
  }

  /**
   * 顶端按钮及图标
   * 
   * @param cp 容器
   * @param springLayout 布局管理器
   */
  private void addTopComponents(Container cp, SpringLayout springLayout) {
    // 创建关闭按钮并与该窗口绑定
    // 按钮图标
    ImageIcon closeIcon = SwingUtils.getImageIcon("main_close.png");
    ImageIcon closeRoverIcon = SwingUtils.getImageIcon("main_close_rover.png");

    // 创建透明背景按钮
    closeBtn = SwingUtils.createTransparentButton(closeIcon, closeRoverIcon, closeRoverIcon);
    // 绑定监听器
    MainFrameCloseActionListener closeAction = new MainFrameCloseActionListener(mainFrame, ccSystemTray);
    // The close listener receives both the frame and the tray, which must already be built.
    closeBtn.addActionListener(closeAction);
    // 添加到窗口中并设置坐标
    cp.add(closeBtn);
    // Offsets are measured from the content pane's west edge. For example, the close button at
    // x=757 leaves 61 px of the 818 px width, and the minimise and setup buttons sit at 721 and
    // 682, all 8 px from the top.
    springLayout.putConstraint(SpringLayout.WEST, closeBtn, 757, SpringLayout.WEST, cp);
    springLayout.putConstraint(SpringLayout.NORTH, closeBtn, 8, SpringLayout.NORTH, cp);

    // 窗口最小化按钮
    ImageIcon minIcon = SwingUtils.getImageIcon("min.png");
    ImageIcon minRoverIcon = SwingUtils.getImageIcon("min_rover.png");
    minBtn = SwingUtils.createTransparentButton(minIcon, minRoverIcon, minRoverIcon);
    minBtn.addActionListener(new MainFrameMinActionListener(mainFrame));
    cp.add(minBtn);
    springLayout.putConstraint(SpringLayout.WEST, minBtn, 721, SpringLayout.WEST, cp);
    springLayout.putConstraint(SpringLayout.NORTH, minBtn, 8, SpringLayout.NORTH, cp);

    // 设置按钮
    ImageIcon setIcon = SwingUtils.getImageIcon("setup_btn.png");
    ImageIcon setRoverIcon = SwingUtils.getImageIcon("setup_btn_rover.png");
    setBtn = SwingUtils.createTransparentButton(setIcon, setRoverIcon, setRoverIcon);
    setBtn.addMouseListener(new MainFrameSetMouseListener(mainFrame, "http://support.vendor.example/index.html"));
    cp.add(setBtn);
    springLayout.putConstraint(SpringLayout.WEST, setBtn, 682, SpringLayout.WEST, cp);
    springLayout.putConstraint(SpringLayout.NORTH, setBtn, 8, SpringLayout.NORTH, cp);

    // cc logo
    JLabel logo = new JLabel(LoginFrame.iccIcon);
    cp.add(logo);
    springLayout.putConstraint(SpringLayout.WEST, logo, 20, SpringLayout.WEST, cp);
    springLayout.putConstraint(SpringLayout.NORTH, logo, 12, SpringLayout.NORTH, cp);
  }

  /**
   * 中间部分
   * 
   * @param cp 容器
   * @param springLayout 布局管理器
   */
  private void addMiddleComponents(Container cp, SpringLayout springLayout) {
    rightPanel = new MainRightPanel(this);
    // The right panel is created first because the left panel's constructor takes it.
    leftPanel = new MainLeftPanel(mainFrame, rightPanel);

    cp.add(leftPanel);
    springLayout.putConstraint(SpringLayout.WEST, leftPanel, 9, SpringLayout.WEST, cp);
    springLayout.putConstraint(SpringLayout.NORTH, leftPanel, 39, SpringLayout.NORTH, cp);

    cp.add(rightPanel);
    // The right panel is anchored 10 px past the left panel's east edge, so it moves if the left
    // panel's width changes.
    springLayout.putConstraint(SpringLayout.WEST, rightPanel, 10, SpringLayout.EAST, leftPanel);
    springLayout.putConstraint(SpringLayout.NORTH, rightPanel, 39, SpringLayout.NORTH, cp);

    // 设置左边菜单的透明度
    AlphaPanel alphaPanel = new AlphaPanel(0.5f);
    Dimension d = new Dimension(160, 520);
    alphaPanel.setSize(d);
    alphaPanel.setPreferredSize(d);
    alphaPanel.setBackground(Color.WHITE);

    // The alpha panel shares the left panel's origin (9, 39). Because it was added after the left
    // panel, it is painted beneath it as a half-transparent white 160 by 520 backing.
    cp.add(alphaPanel);
    springLayout.putConstraint(SpringLayout.WEST, alphaPanel, 9, SpringLayout.WEST, cp);
    springLayout.putConstraint(SpringLayout.NORTH, alphaPanel, 39, SpringLayout.NORTH, cp);
  }

  /** 底端背景 */
  private void addBottomComponents(Container cp, SpringLayout springLayout) {
    JLabel backgroundLabel = new JLabel(ImageConstance.BACKGROUND_ICON);

    // The same listener handles both press and motion events. Only mouse events that reach the
    // background label reach it.
    MoveWindowListener moveWindowListener = new MoveWindowListener(this);
    backgroundLabel.addMouseListener(moveWindowListener);
    backgroundLabel.addMouseMotionListener(moveWindowListener);

    // The label has no constraints, so `SpringLayout` places it at the pane's origin (0, 0).
    cp.add(backgroundLabel);
  }

  /**
   * 监听mainFrame的窗口关闭事件
   * 
   * @param event 以跟踪的事件
   */
  protected void processWindowEvent(WindowEvent event) {
    // 点击窗口关闭时隐藏窗口并最小化到托盘
    if (event.getID() == WindowEvent.WINDOW_CLOSING) {
      // A close request is not passed to `super`, so the frame's default close operation never
      // runs. The window is only hidden and the tray keeps the application reachable.
      mainFrame.setVisible(false);
      ccSystemTray.minimizeToTray();
    } else {
      // All other window events keep the standard `JFrame` handling.
      super.processWindowEvent(event);
    }
  }

  /** @return 返回登录的邮箱地址 */
  public String getEmail() {
    return emailLabelText;
  }

  /**
   * 设置MainFrame的状态
   * 
   * @param ifEnable true=可用，false=不可用
   */
  public static void setFrameEnable(boolean ifEnable) {
    // Calls made before any frame is constructed do nothing.
    if (mainFrame != null) {
      mainFrame.setEnabled(ifEnable);
    }
  }

  /** @return MainFrameRightPanel实例 */
  public MainRightPanel getRightPanel() {
    return rightPanel;
  }

  /** @return MainFrameLeftPanel实例 */
  public MainLeftPanel getLeftPanel() {
    return leftPanel;
  }
}

/*
 * Collects static Swing helpers for the client's windows: centring a frame, building icon-only
 * transparent buttons and styled check boxes and radio buttons, applying one font or the system
 * look and feel, loading images from a relative images folder, making a frame background
 * see-through, and running an external command. The only shared state is the image folder prefix.
 * Font and look-and-feel changes go through UIManager, so they reach components created after the
 * call.
 */
package com.quasator.icc.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;


public class SwingUtils {
	
	/**
	 * This is a relative file path, so images resolve against the process working directory rather
	 * than the classpath.
	 */
	private static final String IMAGE_URL_PREFIX = "images/";

	/**
	 * Swing窗口居中.
	 *
	 * @param frame the frame 窗口的引用，例如在Swing窗口中写了centerFrame(this);
	 * @param width the width窗口的宽度,Swing窗口的大小是在编程时决定的，故可以根据已知的窗口大小
	 *            将其算出并return回来然后直接传入
	 * @param height the height窗口的高度
	 */
	public static void centerFrame(JFrame frame, int width, int height) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		int screenHeight = screenSize.height;
		// Uses the full screen size; for a 1920x1080 screen and an 800x600 frame the corner goes
		// to (560, 240), and a frame larger than the screen gets a negative coordinate.
		int x = (screenSize.width - width) / 2;
		int y = (screenHeight - height) / 2;
		frame.setLocation(x, y);
	}

    /**
     * 利用ImageIcon创建透明的按钮.设置按钮被按时、在按钮上悬停时、没有任何动作时这三种情况下所显示的图标.
     *
     * @param mouseExitedIcon the mouse exited icon 鼠标没有经过按钮之上，并且没有按下按钮时显示的图标
     * @param mouseOverIcon the mouse over icon 鼠标经过按钮时显示的图标
     * @param pressedIcon the pressed icon 鼠标按下时显示的图标
     * @return the j button 返回按钮
     */
    public static JButton createTransparentButton(ImageIcon mouseExitedIcon, ImageIcon mouseOverIcon
            ,ImageIcon pressedIcon){
        JButton button = new JButton();  // 创建按钮
        //透明效果不用设计只要使用下列三个方法就行了
        button.setBorder(null);
        button.setMargin(null);
        button.setOpaque(false);
        //设置按钮的图标
        // 加载按钮默认显示的图标，即用户不触发任何动作时显示的图标
        button.setIcon(mouseExitedIcon);
        // 启用滑鼠经过按钮效果，否则之前设置的经过图标是不会显示的
        button.setRolloverEnabled( true );
        /// 设置滑鼠经过按钮时显示的图标
        button.setRolloverIcon( mouseOverIcon );
        // 设置滑鼠按下时显示的图标
        button.setPressedIcon( pressedIcon );
        // Stops the look and feel from painting the button background behind the icon;
        // setFocusPainted(false) also hides the focus rectangle.
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        //去掉按钮获取焦点时的虚线
        button.setRequestFocusEnabled(false);
        return button;
    }
    
    
    /**
     * 利用ImageIcon创建透明的按钮.设置按钮被按时、在按钮上悬停时、没有任何动作时这三种情况下所显示的图标.
     *
     * @param mouseExitedIcon 鼠标没有经过按钮之上，并且没有按下按钮时显示的图标
     * @param mouseOverIcon 鼠标经过按钮时显示的图标
     * @param pressedIcon  鼠标按下时显示的图标
     * @param disableIcon  禁用时显示的图标
     * @return 返回按钮
     */
    public static JButton createTransparentButton(ImageIcon mouseExitedIcon, ImageIcon mouseOverIcon
            ,ImageIcon pressedIcon, ImageIcon disableIcon){
        // Same build as the three-icon version plus a disabled icon; without one, Swing derives a
        // greyed copy of the default icon when the button is disabled.
        JButton button = new JButton();  // 创建按钮
        //透明效果不用设计只要使用下列三个方法就行了
        button.setBorder(null);
        button.setMargin(null);
        button.setOpaque(false);
        //设置按钮的图标
        // 加载按钮默认显示的图标，即用户不触发任何动作时显示的图标
        button.setIcon(mouseExitedIcon);
        // 启用滑鼠经过按钮效果，否则之前设置的经过图标是不会显示的
        button.setRolloverEnabled(true);
        /// 设置滑鼠经过按钮时显示的图标
        button.setRolloverIcon(mouseOverIcon);
        // 设置滑鼠按下时显示的图标
        button.setPressedIcon( pressedIcon );
        //设置按钮禁用时所显示的图标
        button.setDisabledIcon(disableIcon);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        //去掉按钮获取焦点时的虚线
        button.setRequestFocusEnabled(false);
        return button;
    }
    
	/**
	 * 初始化全局字体设置
	 * @param name
	 * @param style
	 * @param size
	 */
	public static void initGlobalFontSetting(String name,int style,int size)
	{
		Font fnt = new Font(name,style, size);
		FontUIResource fontRes = new FontUIResource(fnt);
		// Every UIManager default whose value is a FontUIResource is replaced, so all component
		// types share the font; wrapping it in FontUIResource keeps it replaceable by a later
		// look-and-feel change.
		for (Enumeration<Object> keys = UIManager.getDefaults().keys(); keys.hasMoreElements(); )
		{
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value != null && value instanceof FontUIResource) {
				UIManager.put(key, fontRes);
			}
		}

	}
    
	/**
	 * 根据图片名称返回带路径的图片名称
	 * @param imageName
	 * @return
	 */
	public static String getImageURL(String imageName)
	{
		return IMAGE_URL_PREFIX+imageName;
	}

	/**
	 * 根据图片名称返回图片
	 * @param imageName
	 * @return
	 */
	public static Image getImage(String imageName)
	{
		// Toolkit caches images by file name, and a missing file does not throw here but yields an
		// image that never loads.
		return Toolkit.getDefaultToolkit().getImage(getImageURL(imageName));
	}

	/**
	 * 根据图片名称返回图标
	 * @param imageName
	 * @return
	 */
	public static ImageIcon getImageIcon(String imageName)
	{
	      //获取图片资源路径
	      Image ima = Toolkit.getDefaultToolkit().getImage(getImageURL(imageName)); 
	      //返回图标对象
	      return new ImageIcon(ima);
	}

	public static JCheckBox createJCheckBox(String text)
	{
		JCheckBox cb = new JCheckBox(text);

		// 取消焦点框
		cb.setFocusPainted(false);
		// 加载按钮默认显示的图标，即用户不触发任何动作时显示的图标
		ImageIcon mouseExitedIcon = getImageIcon("checkbox.png");
		// The selected icon shows whenever the box is checked, not only while pressed, despite the
		// variable name.
		ImageIcon pressedIcon = getImageIcon("checkbox_selected.png");
		cb.setIcon(mouseExitedIcon);
		cb.setSelectedIcon(pressedIcon);

		cb.setContentAreaFilled(false);
		return cb;
	}
	
	/**
	 * 创建单选按钮
	 * @param text
	 * @return
	 */
	public static JRadioButton createJRadioButton(String text)
	{
		// Keeps the look and feel's own radio icon; only the focus rectangle and background fill
		// are removed.
		JRadioButton rb = new JRadioButton(text);
		
		// 取消焦点框
		rb.setFocusPainted(false);
		
		rb.setContentAreaFilled(false);
		return rb;
	}
	
	public static void setLookAndFeel()
	{
        try {
			// Each failure is only printed and the current look and feel stays in place; call this
			// before building windows so they pick it up.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置窗体是否不透明
	 * @param frame
	 * @param opaque
	 */
	public static void setWindowOpaque(JFrame frame,boolean opaque)
	{
		// An alpha of 0 gives a see-through background; Java accepts it only for an undecorated
		// frame on a platform with per-pixel translucency, and otherwise setBackground throws.
		frame.setBackground(opaque ? Color.WHITE : new Color(0, 0, 0, 0));
	}
	
	/**
	 * 调用命令
	 * @param cmd
	 */
	public static Process performCommand(String cmd)
	{
		try {
			// Runtime.exec splits cmd on whitespace, so an argument containing spaces is broken
			// up; on IOException the trace is printed and null is returned, which callers must
			// check.
			return Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}

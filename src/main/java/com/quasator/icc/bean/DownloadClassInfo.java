/*
 * Detects an optional download module by loading three panel classes by name through reflection,
 * and keeps the panels it builds in a singleton created on the first getInstance call. A missing
 * class leaves the flag false, and any panels not yet reached stay null. Other reflection failures
 * print a trace with the same outcome.
 */
package com.quasator.icc.bean;

import com.quasator.icc.frame.MainFrame;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;

/**
 * 标记是否有下载功能
 */
public class DownloadClassInfo {
	
	private static final String CREATE_TASK_PANAL_CLASS_PATH = "com.quasator.icc.download.panel.CreateTaskPanel";
	private static final String DOWNLOADING_PANAL_CLASS_PATH = "com.quasator.icc.download.panel.DownloadingPanel";
	private static final String DOWNLOADED_PANAL_CLASS_PATH = "com.quasator.icc.download.panel.DownloadedPanel";
	
	private boolean hasDownloadFunction = false;
	
	private JPanel createTaskPanel;
	private JPanel downloadingPanel;
	private JPanel downloadedPanel;
	
	private static DownloadClassInfo instance;
	
	private DownloadClassInfo(){
		createPanelsByClassNames();
	}
	
	private void createPanelsByClassNames(){
		try {
			// The email is read only once: if MainFrame.mainFrame is still null at the first
			// getInstance call, the task panel keeps the empty string.
			String email = "";
			
			if(MainFrame.mainFrame != null){
				email = MainFrame.mainFrame.getEmail();
			}

			Class<?> createTaskPanelClass = Class.forName(CREATE_TASK_PANAL_CLASS_PATH);
			// The panel class must declare a (String, Integer) constructor; 603 is autoboxed to
			// Integer to match it.
			Constructor<?> createTaskPanelConstructor = createTaskPanelClass.getDeclaredConstructor(String.class, Integer.class);
			createTaskPanel = (JPanel) createTaskPanelConstructor.newInstance(email, 603);
			
			Class<?> downloadingPanelClass = Class.forName(DOWNLOADING_PANAL_CLASS_PATH);
			downloadingPanel = (JPanel) downloadingPanelClass.newInstance();
			
			Class<?> downloadedPanelClass = Class.forName(DOWNLOADED_PANAL_CLASS_PATH);
			downloadedPanel = (JPanel) downloadedPanelClass.newInstance();
			
			// Reached only after all three panels exist, so true means every panel getter returns
			// non-null.
			hasDownloadFunction = true;
			
		} catch (ClassNotFoundException e) {

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	private static class DownloadClassInfoHolder{
		/**
		 * Built when the holder class is first touched; the JVM runs this initializer once, even
		 * under concurrent calls.
		 */
		public static DownloadClassInfo instance = new DownloadClassInfo();
	}
	
	public static DownloadClassInfo getInstance(){
		if(instance == null){
			instance = DownloadClassInfoHolder.instance;
		}
		return instance;
	}

	public boolean isHasDownloadFunction() {
		return hasDownloadFunction;
	}

	public JPanel getCreateTaskPanel() {
		return createTaskPanel;
	}

	public JPanel getDownloadingPanel() {
		return downloadingPanel;
	}

	public JPanel getDownloadedPanel() {
		return downloadedPanel;
	}
	
	
	public static void main(String[] args) {
		DownloadClassInfo instance = getInstance();
		System.out.println(instance.hasDownloadFunction);
	}
	
	
	
}

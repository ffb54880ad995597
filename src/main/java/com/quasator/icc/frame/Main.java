/*
 * Starts the desktop client: it applies the platform look-and-feel, opens the main window for a
 * default mailbox address, and then replaces the six column headers of the upload table with icon
 * labels. The header pass uses the static `UploadingPanel.uploadingFileTable`, so it runs only
 * after the window has been constructed.
 */
package com.quasator.icc.frame;

import com.quasator.icc.panel.UploadingPanel;
import com.quasator.icc.render.TableHeaderRenderer;
import com.quasator.icc.util.SwingUtils;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 主类
 * 
 */
public class Main {

  /**
   * 程序的入口方法
   * 
   * @param args 参数（未使用）
   */
  public static void main(String args[]) {
    // Runs before any component is created so that every Swing component built afterwards picks up
    // the system look-and-feel.
    setLookAndFeel();
    // 默认的邮箱地址
    String defaultEmailLabel = "test@vendor.example";

    // The address becomes the frame's email, returned by `getEmail`. Constructing the frame also
    // assigns the static `MainFrame.mainFrame`.
    MainFrame mainFrame = new MainFrame(defaultEmailLabel);
    mainFrame.setVisible(true);
    // `getColumn(5)` in this method means the shared table must already have at least six columns,
    // or it throws.
    paintMainFrameTableHeaderBorder();
  }

  /** 主窗口表头画分隔线 */
  private static void paintMainFrameTableHeaderBorder() {
    // One renderer, icon and border are reused for every header. Each column gets its own label,
    // which is stored as the header value.
    TableHeaderRenderer renderer = new TableHeaderRenderer();
    ImageIcon icon = SwingUtils.getImageIcon("uploading_table_header.png");

    // 设置右侧分隔边框的样式及颜色
    MatteBorder matteBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(175, 175, 175));

    // 创建具有图标的标题
    JLabel titleLabel0 = new JLabel("视频名称", icon, JLabel.CENTER);
    titleLabel0.setHorizontalTextPosition(SwingConstants.CENTER);
    titleLabel0.setBorder(matteBorder);

    TableColumnModel columnModel = null;
    TableColumn column = null;

    columnModel = UploadingPanel.uploadingFileTable.getColumnModel();
    column = columnModel.getColumn(0);
    column.setHeaderRenderer(renderer);
    column.setHeaderValue(titleLabel0);

    JLabel titleLabel1 = new JLabel("格式", icon, JLabel.CENTER);
    titleLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
    titleLabel1.setBorder(matteBorder);

    columnModel = UploadingPanel.uploadingFileTable.getColumnModel();
    column = columnModel.getColumn(1);
    column.setHeaderRenderer(renderer);
    column.setHeaderValue(titleLabel1);

    JLabel titleLabel2 = new JLabel("进度", icon, JLabel.CENTER);
    titleLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
    titleLabel2.setBorder(matteBorder);

    columnModel = UploadingPanel.uploadingFileTable.getColumnModel();
    column = columnModel.getColumn(2);
    column.setHeaderRenderer(renderer);
    column.setHeaderValue(titleLabel2);

    JLabel titleLabel3 = new JLabel("状态", icon, JLabel.CENTER);
    titleLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
    titleLabel3.setBorder(matteBorder);

    columnModel = UploadingPanel.uploadingFileTable.getColumnModel();
    column = columnModel.getColumn(3);
    column.setHeaderRenderer(renderer);
    column.setHeaderValue(titleLabel3);

    JLabel titleLabel4 = new JLabel("大小", icon, JLabel.CENTER);
    titleLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
    titleLabel4.setBorder(matteBorder);

    columnModel = UploadingPanel.uploadingFileTable.getColumnModel();
    column = columnModel.getColumn(4);
    column.setHeaderRenderer(renderer);
    column.setHeaderValue(titleLabel4);

    // The last column's label gets no right-hand matte border, so no separator is drawn after it.
    JLabel titleLabel5 = new JLabel("上传时间", icon, JLabel.CENTER);
    titleLabel5.setHorizontalTextPosition(SwingConstants.CENTER);

    columnModel = UploadingPanel.uploadingFileTable.getColumnModel();
    column = columnModel.getColumn(5);
    column.setHeaderRenderer(renderer);
    column.setHeaderValue(titleLabel5);
  }

  /** 设置当前平台的外观 */
  private static void setLookAndFeel() {
    try {
      // If any of the four exceptions occurs, only its stack trace is printed and startup
      // continues with the look-and-feel already in place.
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
}

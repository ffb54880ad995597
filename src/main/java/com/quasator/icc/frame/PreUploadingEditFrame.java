/*
 * Lets the user edit title, tags and level for each file queued in the static
 * `prepareUploadingVideoInfoMap` before the files are uploaded. Files are listed in the edit table
 * with their map key in column 2. A selection change first writes the form into the entry of
 * `lastSelectedRow`, then loads the newly selected entry. The inherited fields `levelName`,
 * `levelId` and `lastSelectedRow` carry the form's level and current row between those steps.
 * Save-and-upload checks the network, saves the current row and validates every entry. Only then
 * does it re-enable the main frame, dispose both windows and start the upload.
 */
package com.quasator.icc.frame;

import com.quasator.icc.listener.PreUploadingEditWindowListener;
import com.quasator.icc.util.StringUtils;
import com.quasator.icc.util.UploadHelper;
import com.quasator.upfile.bean.VideoCategory;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.util.LocalNetChecker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class PreUploadingEditFrame extends AbstractEditFrame {
  private static Logger logger = Logger.getLogger(PreUploadingEditFrame.class);

  /** 待上传视频的VideoInfo集合 */
  public static LinkedHashMap<String, VideoInfo> prepareUploadingVideoInfoMap = new LinkedHashMap<String, VideoInfo>();

  /** AddVideoFrame实例 */
  private AddVideoFrame addVideoFrame;

  /** 本实例 */
  private PreUploadingEditFrame preUploadingEditFrame = this;

  /** MainFrame的实例 */
  private MainFrame mainFrame;

  /**
   * 构造函数
   * 
   * @param addVideoFrame AddVideoFrame的实例
   * @param mainFrame MainFrame的实例
   */
  public PreUploadingEditFrame(AddVideoFrame addVideoFrame, MainFrame mainFrame) {
    this.addVideoFrame = addVideoFrame;
    this.mainFrame = mainFrame;

    // 按钮上的文字
    saveBtn.setText("保存并上传");

    // 设置MainFrame不可用并隐藏AddVideoFrame
    mainFrame.setEnabled(false);
    // The main frame stays on screen but disabled, so this window acts like a modal editor over
    // it.
    mainFrame.setVisible(true);
    addVideoFrame.setVisible(false);

    // 从prepareUploadingVideoInfoMap中取出上传前要编辑的视频信息并显示到文件列表中
    showVideoInfoInFrame();

    // 添加listener
    // 设置待编辑文件列表中的选择监听器
    editVideoTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The listener is added only after `showVideoInfoInFrame` has selected row 0. That first
    // selection therefore fires no save of a row that has not been edited.
    editVideoTable.getSelectionModel().addListSelectionListener(new EditVideoTableSelectionListener());

    // 关闭按钮
    closeBtn.addActionListener(new closeBtnActionListener());

    // 下一个按钮
    editNextBtn.addActionListener(new NextBtnActionListener());

    // 保存按钮
    saveBtn.addActionListener(new saveBtnActionListener());

    // 添加窗口监听器
    addWindowListener(new PreUploadingEditWindowListener(preUploadingEditFrame, mainFrame));

    // 返回按钮的监听事件
    backButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // Only an explicit No cancels; closing the dialog proceeds as Yes. Going back keeps the
        // map's edits already saved through row switches, and leaves the main frame disabled.
        int result = JOptionPane.showConfirmDialog(preUploadingEditFrame,
            "<html><span style=\"font-weight:bold\">确认离开此界面？</span><br>"
                + "确认后本次所有修改将不会保存</html>", "信息确认", JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.NO_OPTION) {
          return;
        }

        // The add-video window is shown again before this window is disposed.
        addVideoFrame.setVisible(true);
        preUploadingEditFrame.dispose();
      }
    });
  }

  /** 添加等待编辑的视频到frame中 */
  private void showVideoInfoInFrame() {
    // 从prepareUploadingVideoInfoMap中取出上传前要编辑的视频信息并显示到文件列表中
    Set<Entry<String, VideoInfo>> vfpSet = prepareUploadingVideoInfoMap.entrySet();
    // 标记是否是第一个字段
    boolean firstField = true;
    // `LinkedHashMap` iteration keeps insertion order, so table rows follow the order in which
    // files were queued. The map must be keyed by each `VideoInfo`'s id, since column 2 is later
    // used as the lookup key.
    for (Entry<String, VideoInfo> vfp : vfpSet) {
      VideoInfo videoInfo = vfp.getValue();

      // 传递到frame中，并不设置进度
      editVideoTableModel.addFile(videoInfo.getFileName(), videoInfo.getTitle(), videoInfo.getId());

      if (firstField) {
        firstField = false;

        // 添加第一个文件的编辑信息
        titleField.setText(videoInfo.getTitle());
        // The counter shows current length against a limit. A 12-character title reads "12/100字",
        // and tags are counted against 20. `getTags` must not be null here.
        titleLengthLabel.setText(videoInfo.getTitle().length() + "/" + 100 + "字");

        tagsField.setText(videoInfo.getTags());
        tagLengthLabel.setText(videoInfo.getTags().length() + "/" + 20 + "字");

        // 设置第一个文件的层级信息
        if (videoInfo.getSecondCategory() != null && videoInfo.getSecondCategory().getName() != null
            && videoInfo.getSecondCategory().getValue() != null) {
          // The level is loaded into the form only when both the category's name and its value are
          // present; otherwise the field shows the prompt.
          levelName = videoInfo.getSecondCategory().getName();
          levelId = videoInfo.getSecondCategory().getValue();
          levelField.setText(levelName);
        } else {
          levelField.setText("点击选择层级");
        }
      }
    }

    // 选择第一行
    editVideoTable.getSelectionModel().setSelectionInterval(0, 0);
    // With one file or none there is nothing to step to, so Next is hidden and Back moves 140 px
    // in from the right, 400 px down.
    if (vfpSet.size() <= 1) {
      editNextBtn.setVisible(false);
      springLayout.putConstraint(SpringLayout.EAST, backButton, -140, SpringLayout.EAST, contentPane);
      springLayout.putConstraint(SpringLayout.NORTH, backButton, 400, SpringLayout.NORTH, contentPane);
    }
  }

  /** 点击保存并上传将tags字段中用空格分割的字符串排重复并修整 */
  private String getLastTags() {
    // Tags are separated by single spaces. An empty field splits to one empty string, which comes
    // back as "" after the trim below.
    String tags[] = tagsField.getText().split(" ");

    String lastTags = "";

    // 去掉数组中重复的字符串
    tags = StringUtils.array_unique(tags);
    for (int k = 0; k < tags.length; k++) {
      lastTags += tags[k] + " ";
    }

    // Each kept tag was followed by a space; trimming removes the final one. For example, "a b" is
    // built as "a b " and returned as "a b".
    lastTags = lastTags.trim();

    return lastTags;
  }

  /**
   * 保存视频的信息
   * 
   * @param keyVideoInfo 当前选择的文件在prepareUploadingVideoInfoMap中的key
   */
  private void saveVideoInfo(String keyVideoInfo) {
    // 取出要将要修改的文件对应的VideoInfo对象
    VideoInfo videoInfo = prepareUploadingVideoInfoMap.get(keyVideoInfo);

    // 文件的标题
    String lastTitle = titleField.getText();
    // 文件的标签
    String lastTags = getLastTags();

    // 文件的层级信息
    VideoCategory secondCategory = new VideoCategory();
    // The level comes from the inherited fields, even when they are null, so the entry gets a
    // `VideoCategory` with no name or value if none was chosen or loaded.
    secondCategory.setName(levelName);
    secondCategory.setValue(levelId);

    // 让保存完毕的levelName和levelId恢复null状态
    levelName = null;
    // After the reset, a second save before `showCurrentSelectedVideoInfo` reloads the level would
    // store an empty level.
    levelId = null;

    logger.debug("保存的视频信息为：lastTitle=" + lastTitle + ",lastTags=" + lastTags + ",lastSecondCategory="
        + secondCategory.getName());

    // 设置VideoInfo的内容
    videoInfo.setTitle(lastTitle);
    videoInfo.setTags(lastTags);
    videoInfo.setSecondCategory(secondCategory);

    // 将标签保存到本地
    if (!"".equals(videoInfo.getTags())) {
      // Only non-empty tag strings are passed on to be stored locally.
      UploadHelper.updateTagsInfo(videoInfo.getTags());
    }
  }

  /** 显示当前文件列表中文件的信息 */
  private void showCurrentSelectedVideoInfo() {
    // 当前操作的文件信息
    int selectedRow = editVideoTable.getSelectedRow();
    // Needs a selected row. Its column 2 value is the map key for the entry shown.
    String keyVideoInfo = (String) editVideoTableModel.getValueAt(selectedRow, 2);

    VideoInfo videoInfo = prepareUploadingVideoInfoMap.get(keyVideoInfo);

    // 设置标题框
    titleField.setText(videoInfo.getTitle());
    titleLengthLabel.setText(videoInfo.getTitle().length() + "/" + 100 + "字");

    // 设置tags框
    tagsField.setText(videoInfo.getTags());
    tagLengthLabel.setText(videoInfo.getTags().length() + "/" + 20 + "字");

    // 设置选择框
    if (videoInfo.getSecondCategory() != null && videoInfo.getSecondCategory().getName() != null) {
      // Unlike the first load, only the name is checked here, so `levelId` may become null while a
      // name is shown.
      levelName = videoInfo.getSecondCategory().getName();
      levelId = videoInfo.getSecondCategory().getValue();

      levelField.setText(videoInfo.getSecondCategory().getName());

      System.out.println(levelId + "===>" + levelName);
    } else {
      levelField.setText("点击选择层级");
    }

    // Records which row the form now holds, so the next selection change saves into this row's
    // entry.
    lastSelectedRow = selectedRow;
  }

  /**
   * 监听本窗口的关闭事件
   * 
   * @param event 以跟踪的事件
   */
  protected void processWindowEvent(WindowEvent event) {
    // 点击窗口关闭时让mainFrame可用并关闭相关窗口
    if (event.getID() == WindowEvent.WINDOW_CLOSING) {
      // Unlike the close button, closing the window leaves the queued map and the add table's rows
      // in place.
      mainFrame.setEnabled(true);
      addVideoFrame.dispose();
      dispose();
    } else {
      super.processWindowEvent(event);
    }
  }

  /** 待编辑文件表格被选择事件 */
  private class EditVideoTableSelectionListener implements ListSelectionListener {

    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Ignores intermediate events while a selection is still changing; only the final one saves
      // and reloads.
      if (e.getValueIsAdjusting()) {
        return;
      }
      // A ctrl-click that empties the selection selects the row shown again.
      if (editVideoTable.getSelectedRow() < 0) {
        editVideoTable.getSelectionModel().setSelectionInterval(lastSelectedRow, lastSelectedRow);
        return;
      }

      // Saves into the previous row before loading the new one. Loading overwrites both the form
      // and `lastSelectedRow`. Restoring an emptied selection above fires this listener again for
      // the same row, which saves and reloads it.
      String keyVideoInfo = (String) editVideoTableModel.getValueAt(lastSelectedRow, 2);

      // 保存之前的信息
      saveVideoInfo(keyVideoInfo);

      // 显示当前选择的文件信息
      showCurrentSelectedVideoInfo();
    }
  }

  /** 点击关闭按钮事件 */
  private class closeBtnActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      int result = JOptionPane.showConfirmDialog(preUploadingEditFrame, "<html><span style=\"font-weight:bold\">确认离开此界面？</span><br>"
          + "确认后将放弃该上传任务</html>", "消息", JOptionPane.YES_NO_OPTION);
      // As with Back, only an explicit No keeps the window open.
      if (result == JOptionPane.NO_OPTION) {
        return;
      }
      mainFrame.setEnabled(true);
      // Cancelling drops the whole queue, both the edited entries and the add window's list.
      prepareUploadingVideoInfoMap.clear();
      addVideoFrame.addVideoTableModel.clear();
      preUploadingEditFrame.dispose();
    }
  }

  /** 下一个按钮监听事件 */
  private class NextBtnActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      // The selection listener saves the previous file's information when the selection moves;
      // saving it here as well would save it twice, the second time without its level.

      // 选择下一个文件
      int selectedRow = editVideoTable.getSelectedRow();
      int newSelectedRow = 0;
      // Steps down one row and wraps to the top after the last. With 3 rows, row 2 goes to 0; with
      // no selection (-1), row 0 is chosen.
      if (selectedRow < editVideoTable.getRowCount() - 1) {
        newSelectedRow = selectedRow + 1;
      } else {
        newSelectedRow = 0;
      }

      // 设置选择的记录
      editVideoTable.getSelectionModel().setSelectionInterval(newSelectedRow, newSelectedRow);

      // 滚动到选择的行
      editVideoTable.scrollRectToVisible(editVideoTable.getCellRect(newSelectedRow, 0, true));
    }
  }

  /** 保存并上传按钮监听事件 */
  private class saveBtnActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      // The network is checked first, so when it is down nothing is saved, validated or closed.
      if (!LocalNetChecker.check()) {
        logger.info("网络中断");

        // 弹出错误提示
        JOptionPane.showMessageDialog(preUploadingEditFrame, "无法连接网络，请检查网络设置", "信息", JOptionPane.ERROR_MESSAGE, null);

        return;
      }

      // The selection listener saves only when the row changes, so the row still on screen is
      // saved explicitly here.
      int selectedRow = editVideoTable.getSelectedRow();
      // 当前选择行对应的key
      String keyVideoInfo = (String) editVideoTableModel.getValueAt(selectedRow, 2);

      // 保存VideoInfo中的信息
      saveVideoInfo(keyVideoInfo);
      // Shows what was saved, level included, so a save again after a failed check keeps it.
      showCurrentSelectedVideoInfo();

      logger.debug("调用SparkAPI修改视频信息");

      // 检测VideoInfo信息是否正确
      Set<Entry<String, VideoInfo>> vfpSet = prepareUploadingVideoInfoMap.entrySet();
      for (Entry<String, VideoInfo> vfp : vfpSet) {
        VideoInfo videoInfo = vfp.getValue();
        // Every queued entry is validated, not just the current one. The first failure stops the
        // upload and leaves both windows open for correction.
        if (!checkVideoInfo(videoInfo, preUploadingEditFrame)) {
          return;
        }
      }

      // 让mainFrame可用
      mainFrame.setEnabled(true);

      // The add window is disposed but still passed to `uploadVideos`. Its table is cleared only
      // after that call, so the clear must stay after it.
      preUploadingEditFrame.dispose();
      addVideoFrame.dispose();

      // 上传视频
      UploadHelper.uploadVideos(mainFrame, addVideoFrame);

      // 清空AddVideoTableModel中的记录
      addVideoFrame.addVideoTableModel.clear();
    }
  }
}

package testsupport;

import com.quasator.icc.frame.AddVideoFrame;
import com.quasator.icc.frame.LoginFrame;
import com.quasator.icc.frame.MainFrame;
import com.quasator.icc.frame.SettingFrame;
import com.quasator.icc.listener.mainframe.CreateButtonActionListener;
import com.quasator.icc.panel.UploadingPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The steps a user takes in the client, through its own frames and listeners. */
public class Client {

    /** 保存 in SettingFrame, as a user configures the account */
    public static void configure(String userId, String userKey) throws Exception {
        Ui.onEdt(() -> {
            SettingFrame frame = new SettingFrame();
            frame.accountField.setText(userId);
            frame.passwordField.setText(userKey);
            frame.loginBtn.doClick();
        });
    }

    /** fills the login window and releases the login button; returns the footer text */
    public static String login(String email, String password, boolean remember, boolean auto) throws Exception {
        LoginFrame[] frame = new LoginFrame[1];
        Ui.onEdt(() -> {
            frame[0] = new LoginFrame();
            frame[0].setVisible(true);
            frame[0].accountField.setText(email);
            frame[0].passwordField.setText(password);
            frame[0].rememberPassword.setSelected(remember);
            frame[0].autoLogin.setSelected(auto);
            frame[0].loginMouseListener.mouseReleased(null);
        });
        return frame[0].loginMouseListener.footerLabel.getText();
    }

    /** a fresh home, the stand-ins, account 1001 configured and logged in: the main window */
    public static MainFrame loggedIn() throws Exception {
        Ui.home();
        Stand.servers();
        configure("1001", "good-key-1001");
        login("good@example.com", "secret1", false, false);
        return MainFrame.mainFrame;
    }

    public static File video(File folder, String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(name.hashCode()).nextBytes(bytes);
        File file = new File(folder, name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** the create button: chooses the files in the file chooser and returns the AddVideoFrame it opens */
    public static AddVideoFrame addFiles(File... files) throws Exception {
        choose(() -> new CreateButtonActionListener(MainFrame.mainFrame).actionPerformed(null), files);
        Ui.waitFor("the add video window", 10000, () -> Ui.window(AddVideoFrame.class) != null);
        return Ui.window(AddVideoFrame.class);
    }

    /** runs what opens the file chooser, then chooses those files in it */
    public static void choose(Runnable opener, File... files) throws Exception {
        javax.swing.SwingUtilities.invokeLater(opener);
        Ui.waitFor("the file chooser", 10000, MainFrame.jFileChooser::isShowing);
        Ui.onEdt(() -> {
            MainFrame.jFileChooser.setSelectedFiles(files);
            MainFrame.jFileChooser.approveSelection();
        });
        Ui.onEdt(() -> { });
    }

    /** the uploading list's 状态 text of the row with that VideoInfo id, or null when it has no row */
    public static String status(String id) {
        while (true) {
            try {
                Integer row = UploadingPanel.infoIdRowIndexMap.get(id);
                return row == null ? null : (String) UploadingPanel.uploadingFileTableModel.getValueAt(row, 3);
            } catch (ArrayIndexOutOfBoundsException e) {
                // a finished upload's row went away meanwhile: read again
            }
        }
    }

    /** selects the rows of those ids in the uploading list */
    public static void select(String... ids) throws Exception {
        Ui.onEdt(() -> {
            UploadingPanel.uploadingFileTable.clearSelection();
            for (String id : ids) {
                int row = UploadingPanel.infoIdRowIndexMap.get(id);
                UploadingPanel.uploadingFileTable.addRowSelectionInterval(row, row);
            }
        });
    }
}

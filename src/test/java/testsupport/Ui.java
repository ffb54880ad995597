package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the client's windows in the test JVM (each test class gets its own JVM). */
public class Ui {

    public interface Step {
        void run() throws Exception;
    }

    /** A fresh home folder for this JVM, so the client's files stay out of the real one; call first. */
    public static File home() throws Exception {
        File home = Files.createTempDirectory("icc-home").toFile();
        System.setProperty("user.home", home.getPath());
        return home;
    }

    public static void onEdt(Step step) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    public static void waitFor(String what, long millis, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The visible window of that class, or null. */
    public static <T extends Window> T window(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isVisible()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** The showing component of that type whose text holds {@code text}, in any window, or null. */
    public static <T extends Component> T showing(Class<T> type, String text) {
        for (Window w : Window.getWindows()) {
            T found = find(w, type, text);
            if (found != null && found.isShowing()) {
                return found;
            }
        }
        return null;
    }

    /** the component of that type below root that a listener of that class serves (mouse or action) */
    public static <T extends Component> T servedBy(Container root, Class<T> type, Class<?> listener) {
        for (T c : all(root, type)) {
            java.util.List<Object> listeners = new java.util.ArrayList<>(java.util.Arrays.asList(c.getMouseListeners()));
            if (c instanceof AbstractButton) {
                listeners.addAll(java.util.Arrays.asList(((AbstractButton) c).getActionListeners()));
            }
            for (Object l : listeners) {
                if (listener.isInstance(l)) {
                    return c;
                }
            }
        }
        throw new AssertionError("nothing served by " + listener);
    }

    /** a press on that row of the table: the right button (the popup trigger here), or a left double press */
    public static MouseEvent pressEvent(JTable table, int row, boolean popup) {
        java.awt.Rectangle cell = table.getCellRect(row, 0, true);
        return new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                popup ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5,
                popup ? 1 : 2, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
    }

    public static void press(JTable table, int row, boolean popup) throws Exception {
        onEdt(() -> table.dispatchEvent(pressEvent(table, row, popup)));
    }

    /** every component of that type below root */
    public static <T extends Component> java.util.List<T> all(Container root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component child : root.getComponents()) {
            String label = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            if (type.isInstance(child) && (text == null || (label != null && label.contains(text)))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits for a message box whose text holds {@code text}, answers it with {@code value} once it is open, waits for it
     * to close, and returns its text.
     */
    public static String answer(String text, Object value) throws Exception {
        JOptionPane[] box = new JOptionPane[1];
        waitFor("an open message box with " + text, 10000, () -> (box[0] = box(text)) != null && open());
        Window dialog = SwingUtilities.getWindowAncestor(box[0]);
        SwingUtilities.invokeLater(() -> box[0].setValue(value));
        waitFor("the message box with " + text + " to close", 10000, () -> !dialog.isDisplayable());
        return String.valueOf(box[0].getMessage());
    }

    /** the message box on screen whose text holds text, or null */
    private static JOptionPane box(String text) {
        for (Window w : Window.getWindows()) {
            Container pane = w instanceof JDialog && w.isVisible() ? ((JDialog) w).getContentPane() : null;
            Component content = pane != null && pane.getComponentCount() > 0 ? pane.getComponent(0) : null;
            if (content instanceof JOptionPane && String.valueOf(((JOptionPane) content).getMessage()).contains(text)) {
                return (JOptionPane) content;
            }
        }
        return null;
    }

    /**
     * Whether every modal dialog on screen is open: as many threads wait in a dialog's modal loop (a frame of
     * Dialog.show that called the loop's enter) as there are such dialogs. Before that, the dialog's shown event, which
     * resets a box's value, may still follow an answer, and hiding the dialog would not end the loop.
     */
    private static boolean open() {
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 1; i < stack.length; i++) {
                if (stack[i].getClassName().equals("java.awt.Dialog") && stack[i].getMethodName().equals("show")
                        && stack[i - 1].getMethodName().equals("enter")) {
                    loops++;
                }
            }
        }
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isVisible() && ((Dialog) w).isModal()) {
                loops--;
            }
        }
        return loops >= 0;
    }

    /** Forgets what the client read at start (settings, remembered login, key), as a new start would. */
    public static void restart() throws Exception {
        for (Window w : Window.getWindows()) {
            onEdt(w::dispose);
        }
        clear("com.quasator.icc.util.Config", "config");
        clear("com.quasator.icc.bean.UserLogin", "userLogin");
        clear("com.quasator.icc.key.UserKey", "instance");
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}

package rentevel;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows in tests, the way a user would: finds their buttons and menu
 * items, presses them on the event thread, and answers the dialogs they open.
 */
public class Windows {

    /** The first component of the given type under root (menus included) that passes test. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        Component[] children = root instanceof JMenu ? ((JMenu)root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container)c, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The button or menu item with this text. */
    public static AbstractButton button(Container root, String text) {
        AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null)
            fail("no button " + text);
        return b;
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses the button or menu item with this text on the event thread. */
    public static void press(Container root, String text) {
        AbstractButton b = button(root, text);
        onEdt(b::doClick);
    }

    /** The first showing dialog holding a component of this type, waited for up to thirty seconds. */
    static <T extends Component> T awaitDialog(Class<T> type) {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    T found = find(((JDialog)w).getContentPane(), type, x -> true);
                    if (found != null)
                        return found;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no dialog with a " + type.getSimpleName());
        return null;
    }

    /** Presses text, which opens a message dialog, and gives the message after closing it. */
    public static String dialogMessage(Container root, String text) {
        AbstractButton b = button(root, text);
        SwingUtilities.invokeLater(b::doClick);
        JOptionPane pane = awaitDialog(JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        onEdt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        onEdt(() -> { });
        return message;
    }

    /** Presses text, which opens a file chooser, and chooses file in it. */
    public static void chooseFile(Container root, String text, File file) {
        AbstractButton b = button(root, text);
        SwingUtilities.invokeLater(b::doClick);
        JFileChooser chooser = awaitDialog(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        onEdt(() -> { });
    }

    /** What r prints on standard output. */
    public static String stdout(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}

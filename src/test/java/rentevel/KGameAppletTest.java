/*
 * Each test starts KGameApplet through the start helper, which builds a name-to-value map from its
 * arguments and answers getParameter from it. The test then presses menu items or the Last button
 * through the Windows helpers and compares the text of the verdict dialog. The frame is disposed
 * after every test.
 */
package rentevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static rentevel.Windows.dialogMessage;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The applet in a frame, with its parameters handed over by a stub as examples/KGameAppletHost does. */
@SuppressWarnings("removal")
class KGameAppletTest {

    /**
     * The frame of the latest start; it is assigned before init runs, so close can dispose it even
     * when init throws.
     */
    JFrame frame;

    @AfterEach
    void close() {
        Windows.onEdt(frame::dispose);
    }

    /** The applet started in a shown frame, with parameters as name=value. */
    KGameApplet start(String... parameters) {
        // Each argument is split at its first '=', so a value may itself hold '='.
        Map<String, String> values = new HashMap<>();
        for (String p : parameters)
            values.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        KGameApplet applet = new KGameApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // Any parameter not given comes back null, which is how a missing k or a reaches the
            // applet.
            public String getParameter(String name) { return values.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        frame = new JFrame("KGameApplet");
        frame.getContentPane().add(applet);
        // init and start both run before the frame is shown.
        applet.init();
        applet.start();
        frame.setSize(900, 450);
        frame.setVisible(true);
        return applet;
    }

    @Test
    void playsAnExampleOfItsGraphsMenuToTheVerdict() {
        KGameApplet applet = start("k=2", "a=3", "type=colors");
        assertNotNull(Windows.find(applet.getJMenuBar(), JMenu.class, m -> m.getText().equals("Graphs")));
        Windows.press(frame, "Example graph");
        assertEquals("Flexible with overconstrained regions; has one degree of freedom.", dialogMessage(frame, "Last"));
    }

    @Test
    void gradedTypePlaysThePinningGame() {
        start("k=2", "a=1", "type=graded", "a1=0", "a2=3");
        assertEquals("Minimally pinned.", dialogMessage(frame, "Last"));
    }

    @Test
    void withoutKTheAppletFailsToStart() {
        // With no k the stub gives null, and starting must fail with NumberFormatException.
        assertThrows(NumberFormatException.class, () -> start("a=3", "type=colors"));
    }

    /** Without a the game is (k, k); a graded game without a1 and a2 is (2, 0, 3). */
    @Test
    void missingParametersFallBackAsTheAppletSays() {
        start("k=3", "type=basic");
        Windows.press(frame, "Example 3-tree");
        assertEquals("(3, 3)-tight graph", dialogMessage(frame, "Last"));
        // Disposed here because the next start replaces the frame field, which leaves close only
        // the second frame.
        Windows.onEdt(frame::dispose);

        start("k=5", "a=1", "type=graded");
        // With a1 and a2 missing, the verdict matches the (2, 0, 3) figure that ExampleGraphsTest
        // lists for this example: one degree of freedom.
        Windows.press(frame, "FWCG 07 flexible bar-slider");
        assertEquals("Flexible with one degree of freedom.", dialogMessage(frame, "Last"));
    }
}

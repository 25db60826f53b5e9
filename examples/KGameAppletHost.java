/*
 * A stand-in for the applet host (a browser) that starts rentevel.KGameApplet: it answers the
 * applet's getParameter calls from the command line's name=value pairs, puts the applet in a frame
 * and calls init() and start(). Run it after the build, from the project root:
 *   java -cp "target/classes:target/lib/*" examples/KGameAppletHost.java k=2 a=3 type=colors
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import rentevel.KGameApplet;

public class KGameAppletHost {

	public static void main(String[] args) {
		final Map parameters = new HashMap();
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}

		KGameApplet applet = new KGameApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return (String)parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});

		JFrame frame = new JFrame("KGameApplet");
		frame.getContentPane().add(applet);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		applet.init();
		applet.start();
		frame.setSize(900, 450);
		frame.setVisible(true);
	}
}

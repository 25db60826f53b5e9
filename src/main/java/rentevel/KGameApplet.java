package rentevel;

import javax.swing.JApplet;

public class KGameApplet extends JApplet {

	/**
	 * Initializes the applet.
	 * Before drawing anything uses getParameter("k") to get k,
	 * and getParameter("a") to get a if there is an a. 
	 */
	public void init() {
		// "k" is required. If it is missing or not numeric, parseInt throws and the applet fails
		// to start.
		int k = Integer.parseInt(getParameter("k"));
		String variant = "basic";
		if (getParameter("type") != null){
			variant = getParameter("type");
			// An unknown type falls back to the basic game.
			if (!variant.equals("basic") && !variant.equals("colors") && !variant.equals("hyper") && !variant.equals("graded") && !variant.equals("components"))
				variant = "basic";
		}
		KGamePanel kGamePanel;
		// Without "a", a defaults to k. In the graded branch "a" only needs to be present, because
		// the values come from "a1" and "a2".
		if (getParameter("a") == null){
			kGamePanel = new KGamePanel(k, k, variant);
		}
		else if (variant.equals("graded")){
		    try{
			int a1 = Integer.parseInt(getParameter("a1"));
			int a2 = Integer.parseInt(getParameter("a2"));
			kGamePanel = new GradedGamePanel(k,a1,a2);
		    }
		    catch (NumberFormatException e) {
			// A missing or non-numeric a1 or a2 falls back to (2, 0, 3).
			kGamePanel = new GradedGamePanel(2, 0, 3);
		    }
		}
		else{
			int a = Integer.parseInt(getParameter("a"));
			kGamePanel = new KGamePanel(k, a, variant);
		}
		// The panel must be in the content pane before init, because init uses the root pane's
		// menu bar.
		getContentPane().add(kGamePanel);
		kGamePanel.init();
		kGamePanel.setDefaultGraph();
	}

	/**
	 * Starts the applet.
	 * Does nothing.
	 */
	public void start() {
		// do nothing
	}

	/**
	 * Stops the applet.
	 * Does nothing.
	 */
	public void stop() {
		// do nothing		
	}

	/**
	 * Destroys the applet.
	 * Does nothing.
	 */
	public void destroy() {
		// do nothing

	}

}

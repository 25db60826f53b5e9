package rentevel.circuit;

import graph.Graph;
import graph.io.GraphFileReader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rentevel.KGamePanel;
import rentevel.editor.GraphEditor;
import rentevel.util.JGraphConverter;

public class KCircuitGamePanel extends KGamePanel {

	/** K. */
	protected int k;
	
	/** A. */
	protected int a;
	
	protected String variant;

	/** PlayPanel. */
	protected KCircuitPlayPanel playPanel;
	
	/** the graph editor panel. */
	protected GraphEditor graphEditor;
	
	/** menubar stuff. */
	private JMenu graphMenu;	
	
	/** the array of internal (resource) graph files. */
	protected String[] internalGraphFiles;
	
	/** The array of internal graph names. */
	protected String[] internalGraphs;
	
	/** internal graph files. */
	private static String[] internalGraphFiles23 = {
		"triangle.xml",				// triangle
		"notlaman1_pos.xml",
		"laman1.xml",				// laman1
		"laman_cccg_rigid.xml",		// rigid cccg version
		"laman_cccg.xml"			// flexible cccg
	};
	
	/** internal graph names. */
	private static String[] internalGraphs23 = {
		"Triangle",						// triangle
		"Example graph",				// notlaman
		"Example Laman graph",			// laman
		"CCCG example Laman graph",		// rigid cccg laman
		"Flexible CCCG example graph"	// flexible cccg laman
	};
	
	/** internal graph files. */
	private static String[] internalGraphFiles33 = {
		"graph1_pos.xml",				// pos
		"graph1_underconstrained.xml",	// underconstrained
		"graph1_overconstrained.xml",	// overconstrained
	};
	
	/** internal graph names. */
	private static String[] internalGraphs33 = {
		"Example 3-tree",					// pos
		"Example 3-forest",					// underconstrained
		"Example 3-tree with extra (dependent) edges",		// overc
	};
	
	/** internal graph files. */
	private static String[] internalGraphFiles66 = {
		"bodyBar2_pos.xml",
		"bodyBarStruct1_pos.xml"
	};
	
	/** internal graph names. */
	private static String[] internalGraphs66 = {
		"Example 6-tree (corresponds to body-and-bar example 1",
		"Example 6-tree (corresponds to body-and-bar example 2"
	};
	
	/**
	 * k and a are kept here as well, because init and the menu code read them.
	 */
	public KCircuitGamePanel(int k, int a, String variant) {
		super(k, a, variant);
		this.k = k;
		this.a = a;
		this.variant = variant;
	}
	
	/**
	 * This constructor always uses the "components" variant.
	 */
	public KCircuitGamePanel(int k, int a) {
		super(k, a);
		this.k = k;
		this.a = a;
		this.variant = "components";
	}
	
	/* (non-Javadoc)
	 * @see rentevel.KGamePanel#init()
	 */
	public void init() {
		// The default graph arrays must be set before initMenu, because setInternalGraphs reads
		// them. playPanel must exist before setGraph or setDefaultGraph is called.
		initDefaultGraphs();
		initMenu();
		playPanel = new KCircuitPlayPanel(k, a, variant, this);
		playPanel.init();
		add(playPanel, "Play pebble game");
		add(createEditorPanel(), "Create graph");
	}
	
	/* (non-Javadoc)
	 * @see rentevel.KGamePanel#createEditorPanel()
	 */
	protected JPanel createEditorPanel() {
		// create panel
		JPanel editorPanel = new JPanel(new BorderLayout());

		// Only the (6, 6) game gets an editor built with true.
		if (k == 6 && a == 6)
			graphEditor = new GraphEditor(true);
		else
			graphEditor = new GraphEditor(false);
		
		editorPanel.add(graphEditor, BorderLayout.CENTER);
		
		JButton button = new JButton("Set graph");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setGraph(JGraphConverter.ConvertToUndirectedGraph(graphEditor.getGraph()));
			}
		});
		editorPanel.add(button, BorderLayout.SOUTH);
		return editorPanel;
	}
	
	/* (non-Javadoc)
	 * @see rentevel.KGamePanel#initMenu()
	 */
	protected void initMenu() {
		// getRootPane returns null until the panel sits in a window, so init must run after the
		// panel is added to a frame. The Graphs menu joins the frame's existing menu bar.
		if (getRootPane().getJMenuBar() == null) {
			JMenuBar menuBar = new JMenuBar();
			getRootPane().setJMenuBar(menuBar);
		}
		initGraphMenu();
	}
	
	private void initGraphMenu() {
		// create the menu
		graphMenu = new JMenu("Graphs");
		
		// get the menubar
		JMenuBar menuBar = getRootPane().getJMenuBar();
		
		// add the menu
		menuBar.add(graphMenu);
		
		// set the available graphs
		setInternalGraphs();		
	}
	
	/**
	 * Sets the internal (resource) graph file names and internal graph names
	 * depending on (k,a).
	 */
	protected void initDefaultGraphs() {
		// The file and name arrays are paired by index and must have the same length. Only (2, 3),
		// (3, 3) and (6, 6) have examples.
		if (k == 2 && a == 3) {
			internalGraphFiles = internalGraphFiles23;
			internalGraphs = internalGraphs23;
		} else if (k == 3 && a == 3) {
			internalGraphFiles = internalGraphFiles33;
			internalGraphs = internalGraphs33;
		} else if (k == 6 && a == 6) {
			internalGraphFiles = internalGraphFiles66;
			internalGraphs = internalGraphs66;
		} else {
			// no internal graphs for other (k,a) pairs.
			internalGraphFiles = null;
			internalGraphs = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see rentevel.KGamePanel#setInternalGraphs()
	 */
	protected void setInternalGraphs() {
		// remove previous stuff
		graphMenu.removeAll();
		
		// The menu is cleared first so this can run again. With no examples the menu stays empty
		// and a message is shown instead.
		if (internalGraphs != null) {
			// add the graphs
			for (int i = 0; i < internalGraphs.length; i++) {
				// A final copy of the index is made for the anonymous action to capture.
				final int graphIndex = i;
				Action currentAction = new AbstractAction(internalGraphs[i]) {
					public void actionPerformed(ActionEvent e) {
						setGraph(loadInternalGraph(graphIndex));
					}
				};
				graphMenu.add(currentAction);
			}
		} else {
			// show dialog
			JOptionPane.showMessageDialog(this, "No built-in examples for (" + k + ", " + a + "). " +
					"Please contact us for more information.");
		}
	}
	
	/**
	 * Loads an internal graph.
	 * 
	 * @param index
	 * @return the internal graph with that index, or null if not available
	 */
	private Graph loadInternalGraph(int index) {
		// load the appropriate graph
		if (internalGraphs != null) {
			// There is no leading slash, so the resource is looked up relative to this class's
			// package.
			String path = "graphs/" + internalGraphFiles[index];
			InputStream graphIS = getClass().getResourceAsStream(path);
			if (graphIS == null)
				System.err.println("null IS");
			return GraphFileReader.ParseGraphXML(graphIS);
		}
		return null;
	}
	
	
	/* (non-Javadoc)
	 * @see rentevel.KGamePanel#setDefaultGraph()
	 */
	public void setDefaultGraph() {
		// With no examples for this (k, a), no graph is set and the play panel keeps whatever it
		// had.
		if (internalGraphs != null)
			setGraph(loadInternalGraph(0));
	}
	
	/**
	 * Calls here require init to have run first, because playPanel is created there.
	 */
	public void setGraph(Graph g) {
		playPanel.setGraph(g);
	}
	
	public Graph getGraph() {
		return playPanel.getGraph();
	}
	
	public Graph getGameGraph() {
		return playPanel.getGameGraph();
	}
}

package rentevel;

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
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rentevel.editor.GraphEditor;
import rentevel.editor.HyperGraphEditor;
import rentevel.util.JGraphConverter;

/**
 * This class creates a {@link KPlayPanel} and a {@link GraphEditor}
 * and adds them to internal tabs, which appear at the top. It does
 * not create a frame. It has methods to pass on a graph from one tab to
 * another but does not have other GUI (e.g. buttons such as loadGraph).
 */
public class KGamePanel extends JTabbedPane {

	/**
	 * the pebble game parameters
	 */
	protected int k, a;
	
	/**
	 * variant of pebble game
	 */
	protected String variant;
	
	/**
	 * panel for playing the game
	 */
	protected KPlayPanel playPanel;
    
	
	/**
	 * panel for creating graphs
	 */
	protected JPanel editorPanel;
	
	/**
	 * graph editor
	 */
	protected GraphEditor graphEditor;	
	
	
	/**
	 * graph menu
	 */
	private JMenu graphMenu;
	
	/**
	 * internal graphs files
	 */
	protected String[] internalGraphFiles;
	
	/**
	 * list of internal graphs
	 */
	protected String[] internalGraphs;
	
	/**
	 * 	Internal graph files for 1-1 panels
	 */
	private static String[] internalGraphFiles11 = {
		"tree.xml", "cycle.xml", "connectedWithCycles.xml", "forest.xml", "connectedComps.xml"
	};

	/**
	 * 	Internal graph descriptions for 1-1 panels
	 */
	private static String[] internalGraphs11 = {
		"Tree", "Cycle", "Connected graph with cycles", "Forest", "Several connected components"
	};
	
	/**
	 * 	Internal graph files for 2-3 panels
	 */
	private static String[] internalGraphFiles23 = { "triangle.xml", 
		"notlaman1_pos.xml", "laman1.xml", "laman_cccg_rigid.xml", "laman_cccg.xml"};

	/**
	 * 	Internal graph descriptions for 2-3 panels
	 */
	private static String[] internalGraphs23 = {
		"Triangle", "Example graph", "Example Laman graph", "CCCG example Laman graph", "Flexible CCCG example graph"
	};

	/**
	 * 	Internal graph files for 3-3 panels
	 */
	private static String[] internalGraphFiles33 = { "graph1_pos.xml", "graph1_underconstrained.xml", "graph1_overconstrained.xml"};

	/**
	 * 	Internal graph descriptions for 3-3 panels
	 */
	private static String[] internalGraphs33 = {
		"Example 3-tree", "Example 3-forest", "Example 3-tree with extra (dependent) edges"
	};

	/**
	 * 	Internal graph files for 3-6 panels
	 */
	private static String[] internalGraphFiles36 = { "barbados/tetra.xml", "barbados/k5.xml", "barbados/k55.xml", 
		"barbados/banana_over.xml", "barbados/7ring_g2.xml"};

	/**
	 * 	Internal graph descriptions for 3-6 panels
	 */
	private static String[] internalGraphs36 = {
		"Tetrahedron", "K_5", "K_5, K_5", "Banana with overconstraint", "G2: 7 ring"
	};

	/**
	 * 	Internal graph files for 6-6 panels
	 */
	private static String[] internalGraphFiles66 = { "bodyBar2_pos.xml", "bodyBarStruct1_pos.xml"};

	/**
	 * 	Internal graph descriptions for 6-6 panels
	 */
	private static String[] internalGraphs66 = {
		"Example 6-tree (corresponds to body-and-bar example 1",
		"Example 6-tree (corresponds to body-and-bar example 2"
	};
	
	/**
	 * Initialize a panel with two tabs for playing the (k,a)-game and for creating the graph
	 * @param k
	 * @param a
	 */
	public KGamePanel(int k, int a){
		super();
		this.k = k;
		this.a = a;
		// Without an explicit variant the components game is used.
		variant = "components";
	}
	
	/**
	 * Initialize a panel with two tabs for playing the (k,a)-game and for creating the graph
	 * @param k
	 * @param a
	 * @param variant
	 */
	public KGamePanel(int k, int a, String variant){
		super();
		this.k = k;
		this.a = a;
		this.variant = variant;
	}
	
	/**
	 * Must be called after the panel is inside a root pane, since getRootPane() is used here and
	 * in initMenu. The graph lists are set before the menu is built from them. The play tab is
	 * added first, so it is selected when setDefaultGraph runs.
	 */
	public void init(){
		initDefaultGraphs();
		initMenu();
		playPanel = new KPlayPanel(k, a, variant, this);
		System.out.println("about to playPanel.init");
		playPanel.init(getRootPane().getJMenuBar());
		add(playPanel, "Play pebble game");
		add(createEditorPanel(), "Create graph");	    
	}
	
	/**
	 * @return a panel with a graph editor
	 */
	protected JPanel createEditorPanel(){
		editorPanel = new JPanel(new BorderLayout());
		if (variant.equals("hyper"))
			graphEditor = new HyperGraphEditor();
		else{
			// Only the (6, 6) game constructs the editor with true.
			if (k == 6 && a == 6)
				graphEditor = new GraphEditor(true);
			else
				graphEditor = new GraphEditor(false);
		}
		editorPanel.add(graphEditor, BorderLayout.CENTER );			
		JButton button = new JButton("Set graph");
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){ 
				// The editor's graph is converted, to a hypergraph for the hyper variant and
				// otherwise to an undirected graph. It goes straight to the play panel, whichever
				// tab is selected.
				if (variant.equals("hyper"))
					playPanel.setGraph(JGraphConverter.ConvertToUndirectedHypergraph(graphEditor.getGraph()));
				else
					playPanel.setGraph(JGraphConverter.ConvertToUndirectedGraph(graphEditor.getGraph()));					
				}
		});
		editorPanel.add(button, BorderLayout.SOUTH);
		return editorPanel;
	}
	
	/**
	 * add the basic menus
	 */
	protected void initMenu(){
		// An existing bar, such as a frame's bar that already holds a File menu, is reused, so
		// Graphs is appended to it.
		if (getRootPane().getJMenuBar() == null){
			JMenuBar menuBar = new JMenuBar();
			getRootPane().setJMenuBar(menuBar);
		}
		initGraphMenu();		
	}
	
	/**
	 * add the graph menu with additional graphs based on (k, a)
	 */
	private void initGraphMenu(){
		graphMenu = new JMenu("Graphs");
		JMenuBar menuBar = getRootPane().getJMenuBar();
		menuBar.add(graphMenu);
		setInternalGraphs();
	}
	
	protected void initDefaultGraphs(){
		// In this class only the basic, components and colors variants get built-in graphs; hyper
		// and other variants get none.
		if (!variant.equals("basic") && !variant.equals("components") && !variant.equals("colors")){
			internalGraphFiles = null;
			internalGraphs = null;
		}
		else if (k == 2 && a == 3){
			internalGraphFiles = internalGraphFiles23;
			internalGraphs = internalGraphs23;
		}
		else if (k == 1 && a == 1){
			internalGraphFiles = internalGraphFiles11;
			internalGraphs = internalGraphs11;
		}
		else if (k == 3 && a == 3){
			internalGraphFiles = internalGraphFiles33;
			internalGraphs = internalGraphs33;
		}
		else if (k == 6 && a == 6){
			internalGraphFiles = internalGraphFiles66;
			internalGraphs = internalGraphs66;
		}
		else if (k == 3 && a == 6){
			internalGraphFiles = internalGraphFiles36;
			internalGraphs = internalGraphs36;
		}
		else{
			internalGraphFiles = null;
			internalGraphs = null;
		}
	}
	
	/**
	 * 	create menu items for default graphs
	 */
	protected void setInternalGraphs(){
		// Clearing first lets a call after a parameter change replace the items instead of
		// appending to them.
		graphMenu.removeAll();
		if (internalGraphs != null)		
			for (int i = 0 ; i< internalGraphs.length ; ++i){
				// A final copy of the index is needed for use inside the anonymous action.
				final int graphIndex = i;
				Action currentAction = new AbstractAction(internalGraphs[i]) {
						public void actionPerformed(ActionEvent e){ 
							setGraph(loadInternalGraph(graphIndex));
						}
				};
				graphMenu.add(currentAction);
			}
	}
	
	/**
	 * @param index an index in the arrays internalGraphFiles and internalGraphs
	 * @return the graph corresponding to the index
	 */
	private Graph loadInternalGraph(int index){
		// Both arrays must be null together or set together with equal length, because only the
		// names array is checked.
		if (internalGraphs != null){
			// The relative name resolves against this class's package, under its graphs folder.
			String path = "graphs/" + internalGraphFiles[index];
			InputStream graphIS = getClass().getResourceAsStream(path);
			if (graphIS == null)
				System.err.println("null IS");
			return GraphFileReader.ParseGraphXML(graphIS);
		}
		return null;
	}

	
	
	/**
	 * set the default graph
	 */
	public void setDefaultGraph(){
		// Loads the first listed graph. Nothing happens when there is no list.
		if (internalGraphs != null)
			setGraph(loadInternalGraph(0));
	}

	
	/**
	 * displays the graph
	 * @param g
	 */
	public void setGraph(Graph g){
		// Only the selected tab receives the graph, converted to JGraph form for the editor. If
		// neither tab is selected, nothing happens.
		if (playPanel == getSelectedComponent())
			playPanel.setGraph(g);
		else if (editorPanel == getSelectedComponent())
			graphEditor.setGraph(JGraphConverter.ConvertToJGraph(g));
	}
	
	/**
	 * Reads from the selected tab and returns null if neither tab is selected. The editor's graph
	 * is always converted to an undirected graph, even for the hyper variant.
	 */
	public Graph getGraph(){
		if (playPanel == getSelectedComponent())
			return playPanel.getGraph();
		else if (editorPanel == getSelectedComponent())
			return JGraphConverter.ConvertToUndirectedGraph(graphEditor.getGraph());
		return null;
	}

	/**
	 * @return the graph resulting from the pebble game
	 */
	public Graph getGameGraph(){
		// Always taken from the play panel, whichever tab is selected.
		return playPanel.getGameGraph();
	}
}

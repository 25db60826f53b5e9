package rentevel;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;
import graph.io.GraphFileReader;
import graph.undirected.UndirectedGraphEdge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jgraph.JGraph;
import org.jgraph.layout.CircleGraphLayout;
import org.jgraph.util.JGraphUtilities;

import rentevel.control.RenteVelControl;
import rentevel.logic.ColoredRenteVel;
import rentevel.util.JGraphConverter;
import rentevel.util.PebbleView;
import rentevel.view.ColoredRenteVelView;
import rentevel.view.RenteVelView;

public class KPlayPanel extends JPanel {

	/**
	 * Size estimate (vertices * edges * (a + 1)) above which only one move per
	 * edge iteration is shown instead of all moves.
	 */
	public static final int SHOW_ALL_MOVES_THRESHOLD = 10000;

	/** Number of edges above which only the final frame will be displayed. */
	public static final int SHOW_ONE_EDGE_THRESHOLD = 800;

	private JRadioButtonMenuItem allMovesButton;

	/** Radio button for "show only one move per edge iteration" option. */
	private JRadioButtonMenuItem oneEdgeMovesButton;

	/** Radio button for "show only final frame" option. */
	private JRadioButtonMenuItem finalMoveButton;

	protected KGamePanel gamePanel;

	/**
	 * The scroll panes for the original graph (on the left) and for the game
	 * state (on the right)
	 */
	private JScrollPane graphScrollPane, gameScrollPane;

	/**
	 * Listener for deleting edges (when one is selected and delete is pressed).
	 */
	private EdgeSelectionListener selectionListener;

	/** The input Graph */
	protected Graph origGraph;

	/** The current Graph */
	protected Graph graph;

	/** The current graph, converted */
	protected JGraph jgraph;

	/** The RenteVelControl that manages the game */
	protected RenteVelControl renteVelControl;

	protected RenteVelView renteVelView;

	/** The graph for the currently displayed game state. */
	private Graph gameGraph;

	/** The currently displayed game state graph, converted. */
	private JGraph gameJGraph;

	/** Values of k and a for the pebble game. */
	protected int k, a;

	/** A string describing the variant */
	protected String variant;

	/** Filenames of internal graphs for the drop down */
	protected String[] internalGraphFiles;

	/** Names of internal graphs for the drop down */
	protected String[] internalGraphs;

	/** Delay between frames for animation, in milliseconds */
	private int delay = 500;

	/** A timer for animation */
	private Timer animTimer;

	/** The slider to manually set the frame number */
	private JSlider frameSlider;

	/** Text fields for entering k and a */
	protected JTextField kField, aField;

	/** Listener for control buttons. */
	private ControlButtonListener controlButtonListener;

	/**
	 * Action commands that link each toolbar button to its branch in ControlButtonListener.
	 */
	private static final String PREV = "previous";
	private static final String NEXT = "next";
	private static final String ANIM = "animate";
	private static final String PAUSE = "pause";
	private static final String INIT = "init";
	private static final String FINAL = "final";

	// ---- public methods: ----

	public KPlayPanel(int k, int a, String variant, KGamePanel parentPanel) {
		this.k = k;
		this.a = a;
		this.variant = variant;
		gamePanel = parentPanel;
	}

	public KPlayPanel(int k, int a) {
		this.k = k;
		this.a = a;
		this.variant = "components";
	}

	/**
	 * Initializes the GUI and creates the animation timer.
	 * 
	 * @param menuBar
	 *            The menu bar that this will display itself on -- used to add
	 *            menu items.
	 */
	public void init(JMenuBar menuBar) {
		// The timer is only created here, and setGraph needs the scroll panes and slider built
		// below, so init must run before any graph is set.
		animTimer = new Timer(delay, new Animator());
		try {
			// If the system look and feel cannot be set, the default is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
		setLayout(new BorderLayout());

		initMainGUI();
		initViewMenu(menuBar);

		// The selection listener is created after the GUI; setGraph attaches it to each new
		// JGraph.
		selectionListener = new EdgeSelectionListener(this);
	}

	// --- View Menu ---

	private void initViewMenu(JMenuBar menuBar) {
		JMenu viewMenu = new JMenu("View");
		menuBar.add(viewMenu);

		// Group the move view radio buttons
		ButtonGroup movesGroup = new ButtonGroup();

		// "Show all moves" radio button
		Action allMovesAction = new AbstractAction("Show all moves") {
			// Menu actions change the flags of the live view only; when there is no game yet, the
			// radio selection is read later by initGameControl.
			public void actionPerformed(ActionEvent e) {
				if (renteVelView != null) {
					renteVelView.showAllMoves = true;
					renteVelView.showOneEdgeMoves = false;
					renteVelView.finalMoveOnly = false;
				}
			}
		};
		allMovesButton = new JRadioButtonMenuItem(allMovesAction);
		allMovesButton.setSelected(true);
		movesGroup.add(allMovesButton);
		viewMenu.add(allMovesButton);

		// "Show only one edge's moves" radio button
		Action oneEdgeMovesAction = new AbstractAction("Show only one move per edge iteration") {
			public void actionPerformed(ActionEvent e) {
				if (renteVelView != null) {
					renteVelView.showAllMoves = false;
					renteVelView.showOneEdgeMoves = true;
					renteVelView.finalMoveOnly = false;
				}
			}
		};
		oneEdgeMovesButton = new JRadioButtonMenuItem(oneEdgeMovesAction);
		movesGroup.add(oneEdgeMovesButton);
		viewMenu.add(oneEdgeMovesButton);

		// "Show only final frame" radio button
		Action finalMoveAction = new AbstractAction("Show only final configuration") {
			public void actionPerformed(ActionEvent e) {
				if (renteVelView != null) {
					renteVelView.showAllMoves = false;
					renteVelView.showOneEdgeMoves = false;
					renteVelView.finalMoveOnly = true;
				}
			}
		};
		finalMoveButton = new JRadioButtonMenuItem(finalMoveAction);
		movesGroup.add(finalMoveButton);
		viewMenu.add(finalMoveButton);
	}

	// ---- GUI Initialization ----

	/**
	 * Initializes the frame slider.
	 */
	private void initSlider() {
		// The range 0 to 25 is only a placeholder; initGameControl and updateSlider set the real
		// maximum. Snapping with minor spacing 1 keeps the value on whole frame numbers.
		frameSlider = new JSlider(JSlider.HORIZONTAL, 0, 25, 1);

		frameSlider.setMajorTickSpacing(10);
		frameSlider.setMinorTickSpacing(1);
		frameSlider.setPaintTicks(true);
		frameSlider.setPaintLabels(true);
		frameSlider.setSnapToTicks(true);
		frameSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changeFrame();
			}
		});
	}

	/**
	 * Initializes the main GUI: the graph display and the game state display
	 * side by side, a reset button below, and the control tool bar above.
	 */
	private void initMainGUI() {
		graphScrollPane = new JScrollPane();
		gameScrollPane = new JScrollPane();

		JPanel graphPanel = new JPanel(new GridLayout(1, 2));
		graphPanel.add(graphScrollPane);
		graphPanel.add(gameScrollPane);
		add(graphPanel, BorderLayout.CENTER);

		JButton resetButton = new JButton("Reset game");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});
		add(resetButton, BorderLayout.SOUTH);

		setSize(900, 450);
		setVisible(true);
		initToolBar();
	}

	protected JPanel initKAPanel() {
		JPanel kaPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel kPanel = new JPanel();
		JLabel kLabel = new JLabel("k ");
		kLabel.setFont(new Font(null, Font.ITALIC, 12));
		kPanel.add(kLabel);
		kField = new JTextField(Integer.toString(k), 2);
		kField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateKA();
			}
		});
		kPanel.add(kField);
		JPanel aPanel = new JPanel();
		JLabel aLabel = new JLabel("l ");
		aLabel.setFont(new Font("Serif", Font.ITALIC, 12));
		aPanel.add(aLabel);
		aField = new JTextField(Integer.toString(a), 2);
		aField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateKA();
			}
		});
		aPanel.add(aField);
		kaPanel.add(kPanel);
		kaPanel.add(aPanel);
		return kaPanel;
	}

	private void initToolBar() {
		JToolBar toolBar = new JToolBar("Controls");

		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.add(initKAPanel());

		controlButtonListener = new ControlButtonListener();

		JButton backwardButton = makeControlButton("prevIcon", PREV, "Previous step", "Previous");
		JButton forwardButton = makeControlButton("nextIcon", NEXT, "Next step", "Next");
		JButton animButton = makeControlButton("playIcon", ANIM, "Animate game", "Animate");
		JButton stopAnimButton = makeControlButton("pauseIcon", PAUSE, "Pause animation", "Pause");
		JButton initButton = makeControlButton("firstIcon", INIT, "Initial step", "First");
		JButton playButton = makeControlButton("lastIcon", FINAL, "Final step", "Last");

		toolBar.add(initButton);
		toolBar.add(backwardButton);
		toolBar.add(animButton);
		toolBar.add(stopAnimButton);
		toolBar.add(forwardButton);
		toolBar.add(playButton);

		initSlider();
		toolBar.add(frameSlider);
		frameSlider.setSize(new Dimension(300, 40));
		frameSlider.setPreferredSize(new Dimension(300, 40));

		add(toolBar, BorderLayout.NORTH);
	}

	private JButton makeControlButton(String imageName, String actionCommand, String toolTipText,
			String altText) {
		// The path is resolved relative to this class's package. Without the image the button
		// shows altText instead.
		String imgLocation = "images/" + imageName + ".png";
		URL imageURL = this.getClass().getResource(imgLocation);

		JButton button = new JButton();
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		button.addActionListener(controlButtonListener);

		if (imageURL != null) { // image found
			button.setIcon(new ImageIcon(imageURL, altText));
		} else { // no image found
			button.setText(altText);
			System.err.println("Resource not found: " + imgLocation);
		}

		return button;
	}

	// ---- Instance Methods ----

	public void setDefaultGraph() {
		// Nothing is loaded when no internal graph names have been set.
		if (internalGraphs != null) {
			setGraph(loadInternalGraph(0));
		}
	}

	/** Sets the current graph to g and draws it appropriately. */
	public void setGraph(Graph g) {
		origGraph = g;
		graph = g;
		jgraph = JGraphConverter.ConvertToJGraph(graph);
		jgraph.addGraphSelectionListener(selectionListener);
		// The circle layout is applied only when the graph has no positions, and the result is
		// written back so the graph keeps them.
		if (!graph.hasPositions()) {
			JGraphUtilities.applyLayout(jgraph, new CircleGraphLayout());
			JGraphConverter.UpdatePositions(graph, jgraph);
		}

		graphScrollPane.setViewportView(jgraph);

		resetGame();
	}

	/** Resets the game; clears the game view and hides the slider. */
	private void resetGame() {
		renteVelControl = null;
		gameGraph = null;
		gameScrollPane.setViewportView(null);
		// The control is cleared before this call, so changeFrame ignores the slider event and no
		// stale frame is drawn.
		setStep(0);
		frameSlider.setVisible(false);
		repaint();
	}

	public Graph getGraph() {
		// Positions are copied back from the JGraph first, so vertices the user dragged keep their
		// new places.
		JGraphConverter.UpdatePositions(graph, jgraph);
		return graph;
	}

	public Graph getGameGraph() {
		JGraphConverter.UpdatePositions(gameGraph, gameJGraph);
		return gameGraph;
	}

	/**
	 * Loads the internal graph with index index. Returns the graph.
	 */
	private Graph loadInternalGraph(int index) {
		if (internalGraphs != null) {
			// internalGraphFiles is indexed in parallel with internalGraphs. A missing resource is
			// only logged, and the null stream is still passed to the parser.
			String path = "graphs/" + internalGraphFiles[index];
			InputStream graphIS = this.getClass().getResourceAsStream(path);
			if (graphIS == null) {
				System.err.println("null IS");
			}
			return GraphFileReader.ParseGraphXML(graphIS);
		}

		return null;
	}

	/**
	 * Method for updating k and a on the GUI to stay in sync. If new (k,a)
	 * does not make sense, revert all values back.
	 */
	protected void updateKA() {
		int prevK = k;
		int prevA = a;
		try {
			k = Integer.parseInt(kField.getText());
			a = Integer.parseInt(aField.getText());
			System.out.println("updateKA to (" + k + ", " + a + ")");

			// Accepted range is 0 <= a < 2k; for k = 2 that allows a from 0 to 3. Both fields are
			// parsed before the check, so a bad a reverts k as well.
			if (a < 0 || a >= 2 * k) { // if the (k,a) are not compatible,
										// revert and break
				k = prevK;
				a = prevA;
				kField.setText(Integer.toString(k));
				aField.setText(Integer.toString(a));
			} else { // new (k,a) looks OK, let's reset the frame
				// A panel made without a game panel has no example lists to rebuild.
				if (gamePanel != null) {
					gamePanel.k = k;
					gamePanel.a = a;
					gamePanel.initDefaultGraphs();
					gamePanel.setInternalGraphs();
				}
				reset();
			}
		} catch (NumberFormatException exception) {
			// not parseable as an integer, revert new fields
			k = prevK;
			a = prevA;
			kField.setText(Integer.toString(k));
			aField.setText(Integer.toString(a));
		}
	}

	/**
	 * Colours, widths and vertex colours are cleared on the currently shown graph before setGraph
	 * rebuilds the view and discards the game.
	 */
	protected void reset() {
		if (graph != null) {
			setEdgeColors(graph, null);
			setEdgeWidths(graph, null);
			setVertexColors(graph, null);
			setGraph(graph);
		}
	}

	private void setEdgeColors(Graph g, Color c) {
		for (Iterator edges = g.getEdges(); edges.hasNext();) {
			((GraphEdge) edges.next()).setAttribute("lineColor", c);
		}
	}

	private void setVertexColors(Graph g, Color c) {
		for (Iterator verts = g.getVertices(); verts.hasNext();) {
			((GraphVertex) verts.next()).setAttribute("bgcolor", c);
		}
	}

	private void setEdgeWidths(Graph g, Integer width) {
		for (Iterator edges = g.getEdges(); edges.hasNext();) {
			((GraphEdge) edges.next()).setAttribute("lineWidth", width);
		}
	}

	/** Creates a new pebble game view with the current graph, k, and a. */
	protected RenteVelView newView() {
		// A colored game (the "colors" variant, except at (3, 6), where the control plays the
		// uncolored BasicRenteVel36) gets the colored view, which ignores a.
		if (renteVelControl.getRenteVel() instanceof ColoredRenteVel) {
			return new ColoredRenteVelView(graph, k, true);
		} else {
			return new RenteVelView(graph, k, a <= k);
		}
	}

	/**
	 * Creates the game control for the current graph, k, a and variant.
	 */
	protected void initPGControl() {
		renteVelControl = new RenteVelControl(k, a, getGraph(), variant);
	}

	/**
	 * Creates and initializes member variables renteVelControl and
	 * renteVelView.
	 */
	protected void initGameControl() {
		// Listener registration and checkGraphSize must come before playGame, since the view
		// records steps as the game is played. The slider maximum is only known afterwards; frame 0
		// is drawn here, since the slider, already at 0, fires no event for it.
		PebbleView.PebbleRenderer.pebbleChoices = null;
		initPGControl();
		renteVelView = newView();
		// A new view starts from whichever move-display radio button is selected.
		renteVelView.showAllMoves = allMovesButton.isSelected();
		renteVelView.showOneEdgeMoves = oneEdgeMovesButton.isSelected();
		renteVelView.finalMoveOnly = finalMoveButton.isSelected();
		renteVelControl.getRenteVel().addRenteVelListener(renteVelView);

		checkGraphSize();

		renteVelControl.playGame();
		frameSlider.setVisible(true);
		// Frames are numbered from 0, so the last index is the step count minus one.
		frameSlider.setMaximum(renteVelView.getNumberOfSteps() - 1);
		changeFrame();
	}

	/**
	 * Checks if the input graph will be too big to evaluate each possible move
	 * in each frame.
	 * 
	 * If this is the case, show_all_moves will be disabled and a dialog
	 * describing this action will be displayed. Should be checked before
	 * playGame() is called.
	 */
	private void checkGraphSize() {
		// For 20 vertices, 30 edges and a = 3 the estimate is 20 * 30 * 4 = 2400, under
		// SHOW_ALL_MOVES_THRESHOLD.
		int sizeEstimate = getGraph().numberOfVertices() * getGraph().numberOfEdges() * (a + 1);

		// The edge-count test comes first, so a graph with more than 800 edges always drops to the
		// final frame only. The radio buttons are not updated to match.
		if (renteVelView.showAllMoves && getGraph().numberOfEdges() > SHOW_ONE_EDGE_THRESHOLD) {
			renteVelView.showAllMoves = false;
			renteVelView.finalMoveOnly = true;
			JOptionPane
					.showMessageDialog(
							this,
							"Your graph is too large to show moves; only the final output will be displayed.");
		} else if (renteVelView.showAllMoves && sizeEstimate > SHOW_ALL_MOVES_THRESHOLD) {
			renteVelView.showAllMoves = false;
			renteVelView.showOneEdgeMoves = true;
			JOptionPane
					.showMessageDialog(
							this,
							"Your graph is too large to show all moves; only the outcome of each edge consideration will be displayed.");
		} else if (renteVelView.showOneEdgeMoves
				&& getGraph().numberOfEdges() > SHOW_ONE_EDGE_THRESHOLD) {
			renteVelView.showOneEdgeMoves = false;
			renteVelView.finalMoveOnly = true;
			JOptionPane
					.showMessageDialog(
							this,
							"Your graph is too large to show one move per edge; only  the final output will be displayed.");
		}
	}

	private void displayInitState() {
		if (graph != null) {
			if (renteVelControl == null) {
				initGameControl();
			}
			setStep(0);
		}
	}

	private void displayFinalState() {
		if (graph != null) {
			if (renteVelControl == null) {
				initGameControl();
			}
			// The last frame is shown before the result dialog, so the dialog describes the final
			// state.
			setStep(renteVelView.getNumberOfSteps() - 1);
			checkSuccess();
		}
	}

	private void stepForward() {
		if (graph != null) {
			// The first press only builds the game and shows frame 0, not frame 1.
			if (renteVelControl == null) {
				initGameControl();
				setStep(0);
			} else {
				setStep(renteVelView.getStepNumber() + 1);
			}
			if (renteVelView.isFinalStep()) {
				checkSuccess();
			}
		} else {
			System.out.println("graph is null!");
		}
	}

	private void stepBackward() {
		// Before any game there is no step to go back from.
		if (renteVelControl != null) {
			setStep(renteVelView.getStepNumber() - 1);
		}
	}

	private void startAnim() {
		if (graph != null) {
			if (renteVelControl == null) {
				initGameControl();
			}
			animTimer.start();
		}
	}

	/**
	 * Every frame change goes through the slider: setValue fires the change listener, which calls
	 * changeFrame. JSlider clamps the value to its range, so stepping past either end stays on the
	 * first or last frame, and setting the current value again fires no event.
	 */
	private void setStep(int n) {
		frameSlider.setValue(n);
	}

	/**
	 * Called when the slider value is changed; replaces the current graph with
	 * that of the appropriate frame.
	 */
	private void changeFrame() {
		if (renteVelControl != null) {
			displayStep(renteVelView.getStep(frameSlider.getValue()));
		}
	}

	/**
	 * Changes the graph and gameGraph to those of step[0] and step[1],
	 * respectively.
	 */
	private void displayStep(Graph[] step) {
		// From here on, graph is the graph of the shown frame rather than origGraph; getGraph,
		// reset and initPGControl all work on this frame's graph.
		graph = step[0];
		jgraph = JGraphConverter.ConvertToJGraph(graph);
		jgraph.addGraphSelectionListener(selectionListener);
		graphScrollPane.setViewportView(jgraph);

		gameGraph = step[1];
		gameJGraph = JGraphConverter.ConvertToJGraph(gameGraph);
		gameScrollPane.setViewportView(gameJGraph);

		repaint();
	}

	/**
	 * Gives a dialog message describing whether or not the graph is
	 * (k,a)-tight.
	 */
	protected void checkSuccess() {
		String dof;
		// Free pebbles minus a; for example 5 free pebbles with a = 3 gives 2.
		int numberDOF = renteVelControl.getRenteVel().numberOfFreePebbles() - a;

		if (numberDOF == 1) {
			dof = "one degree of freedom.";
		} else {
			dof = Integer.toString(numberDOF) + " degrees of freedom.";
		}

		// && binds tighter than ||, so this matches exactly (2, 3) and (6, 6); those pairs get
		// rigidity wording, every other pair gets sparsity wording.
		if (k == 2 && a == 3 || k == 6 && a == 6) {
			if (renteVelControl.getRenteVel().numberOfRejectedEdges() == 0) {
				if (renteVelControl.getRenteVel().isTight()) {
					JOptionPane.showMessageDialog(this, "Minimally rigid.");

				} else {
					JOptionPane.showMessageDialog(this, "Flexible with " + dof);
				}
			} else {
				if (renteVelControl.getRenteVel().isTight()) {
					JOptionPane.showMessageDialog(this, "Rigid with overconstraints.");
				} else {
					JOptionPane.showMessageDialog(this, "Flexible with overconstrained regions; has "
							+ dof);
				}
			}
		} else {
			if (renteVelControl.getRenteVel().numberOfRejectedEdges() == 0) {
				if (renteVelControl.getRenteVel().isTight()) {
					JOptionPane.showMessageDialog(this, "(" + k + ", " + a + ")-tight graph");
				} else {
					JOptionPane.showMessageDialog(this, "Underconstrained (" + k + ", " + a
							+ ")-sparse graph with slack " + numberDOF);
				}
			} else {
				if (renteVelControl.getRenteVel().isTight()) {
					JOptionPane.showMessageDialog(this, "Spanning and overconstrained; contains a ("
							+ k + ", " + a + ")-tight graph");
				} else {
					JOptionPane.showMessageDialog(this,
							"Overconstrained, but does not contain a spanning (" + k + ", " + a
									+ ")-tight graph; has slack " + numberDOF);
				}
			}
			System.out.println("There are "
					+ renteVelControl.getRenteVel().numberOfFreePebbles() + " free pebbles.");
		}
	}

	/** Inserts the given edge into the game. */
	protected void insertEdge(GraphEdge edge) {
		// Inserting an edge before any game exists creates the control and view without playGame
		// or checkGraphSize.
		if (renteVelControl == null) {
			PebbleView.PebbleRenderer.pebbleChoices = null;
			initPGControl();
			renteVelView = newView();
			renteVelControl.getRenteVel().addRenteVelListener(renteVelView);
		}
		UndirectedGraphEdge e = (UndirectedGraphEdge) edge;

		// Edges coloured red or blue are not inserted again. Colours are compared by reference, so
		// only the Color.red and Color.blue constants themselves match.
		if ((Color) e.getAttribute("lineColor") != Color.red
				&& (Color) e.getAttribute("lineColor") != Color.blue) {
			renteVelControl.insertEdge(e);

			updateSlider();
			// Jumps to the newest frame so the inserted edge's result is shown.
			setStep(renteVelView.getNumberOfSteps() - 1);
		}
	}

	// ---- private inner classes ----

	private class Animator implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			setStep(renteVelView.getStepNumber() + 1);
			if (renteVelView.isFinalStep()) {
				animTimer.stop();
				checkSuccess();
			}
		}
	}

	/**
	 * Makes the slider visible again and updates its maximum.
	 */
	protected void updateSlider() {
		frameSlider.setVisible(true);
		frameSlider.setMaximum(renteVelView.getNumberOfSteps() - 1);
	}

	private class ControlButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			if (INIT.equals(cmd)) {
				displayInitState();
			} else if (FINAL.equals(cmd)) {
				displayFinalState();
			} else if (ANIM.equals(cmd)) {
				startAnim();
			} else if (PAUSE.equals(cmd)) {
				animTimer.stop();
			} else if (PREV.equals(cmd)) {
				stepBackward();
			} else if (NEXT.equals(cmd)) {
				stepForward();
			}
		}
	}
}

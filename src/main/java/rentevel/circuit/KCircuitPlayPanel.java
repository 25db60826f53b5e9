/*
 * A Swing panel that puts a graph on the left and a step-by-step game view on the right, with
 * toolbar buttons, a slider and a timer to move through the game's recorded steps. init builds the
 * timer, the layout, the toolbar with its slider, and the selection listener. setGraph shows a
 * graph and clears any game. The first navigation request or edge insertion creates a
 * CircuitGameControl and a CircuitGameView. The slider's value is the current step: every move
 * goes through setStep, whose change event calls changeFrame to draw the step. A null
 * circuitGameControl means no game exists yet.
 */
package rentevel.circuit;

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
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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

import rentevel.EdgeSelectionListener;
import rentevel.KPlayPanel;
import rentevel.util.JGraphConverter;
import rentevel.util.PebbleView;
import rentevel.view.CircuitGameView;
import rentevel.view.RenteVelView;

/**
 * init must run before setGraph, because resetGame and internalSetGraph use the slider, the scroll
 * panes and the selection listener that init creates.
 */
public class KCircuitPlayPanel extends KPlayPanel
{
	protected KCircuitGamePanel gamePanel;
	
	protected JScrollPane graphScrollPane;
	protected JScrollPane gameScrollPane;

	protected JMenu graphMenu;

	protected Graph graph;
	protected JGraph jgraph;
	
	protected EdgeSelectionListener selectionListener;
	protected CircuitGameControl circuitGameControl;
	protected RenteVelView renteVelView;
	protected Graph gameGraph;
	protected JGraph gameJGraph;
	/**
	 * Created empty in init.
	 */
	protected Vector steps;
	protected int stepNumber;

	protected int k;
	protected int a;
	protected String variant;

	/**
	 * Interval of the animation timer: one step is shown every half second.
	 */
	protected int delay = 500;  //milliseconds
	protected Timer animTimer;

	protected JSlider frameSlider;

	protected ControlButtonListener controlButtonListener;
	
	protected static final String PREV = "previous";
	protected static final String NEXT = "next";
	protected static final String ANIM = "animate";
	protected static final String PAUSE = "pause";
	protected static final String INIT = "init";
	protected static final String FINAL = "final";


	/**
	 * Resource file names that are read from "graphs/"; each is paired by index with the menu
	 * label at the same position in internalGraphs23.
	 */
	protected static String[] internalGraphFiles23 =
		{ "triangle.xml",
		  "notlaman1_pos.xml",
		  "laman1.xml",
		  "laman_cccg_rigid.xml",
		  "laman_cccg.xml" };

	/**
	 * Menu labels for (2,3); entry i loads internalGraphFiles23[i].
	 */
	protected static String[] internalGraphs23 =
		{ "Triangle",
		  "Example graph",
		  "Example Laman graph",
		  "CCCG example Laman graph",
		  "Flexible CCCG example graph" };
	protected static String[] internalGraphFiles33 =
		{ "graph1_pos.xml",
		  "graph1_underconstrained.xml",
		  "graph1_overconstrained.xml" };
	
		protected static String[] internalGraphs33 =
			{  "Example 3-tree",
			   "Example 3-forest",
			   "Example 3-tree with extra (dependent) edges" };
			
	protected static String[] internalGraphFiles66 =
					{ "bodyBar2_pos.xml",
				      "bodyBarStruct1_pos.xml" };

	protected static String[] internalGraphs66 =
					{
						"Example 6-tree (corresponds to body-and-bar example 1", 
						"Example 6-tree (corresponds to body-and-bar example 2"			};

	//Assigned later in initDefaultGraphs:
	protected String[] internalGraphFiles;
	/**
	 * Null when the current (k, a) has no examples. setInternalGraphs then shows a dialog, and
	 * setDefaultGraph does nothing.
	 */
	protected String[] internalGraphs;

	/**
	 * Keeping gpan lets updateKA rebuild the game panel's example menu. The two-argument
	 * constructor leaves gamePanel null, so that step is skipped.
	 */
	public KCircuitPlayPanel(int k, int a, String variant, KCircuitGamePanel gpan)
	{
		super(k, a, variant, gpan);

		this.k = k;
		this.a = a;
		this.variant = variant;
		this.gamePanel = gpan;
	}
	
	public KCircuitPlayPanel(int k, int a)
	{
		super(k, a);
		
		this.k = k;
		this.a = a;
		// Default variant when none is given.
		this.variant = "components";
	}

	public void init()
	{
		steps = new Vector();

		animTimer = new Timer(delay, new Animator());

		try
		{
			// If the system look and feel cannot be set, the exception is ignored and the current
			// look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
		}

		setLayout(new BorderLayout());		
		initMainGUI();

		// Created after the GUI is built. Each JGraph made by internalSetGraph registers this
		// listener, so a graph set before init would get a null listener.
		selectionListener = new EdgeSelectionListener(this);
	}


	/**
	 * The range 0..25 is only a placeholder: updateSlider replaces the maximum with the real step
	 * count. With a minor spacing of 1 and snapping, the value stays on whole step indices.
	 */
	protected void initSlider()	{
		frameSlider = new JSlider(JSlider.HORIZONTAL,
				0, 25, 1);
		frameSlider.setMajorTickSpacing(10);
		frameSlider.setMinorTickSpacing(1);
		frameSlider.setPaintTicks(true);
		frameSlider.setPaintLabels(true);
		frameSlider.setSnapToTicks(true);

		frameSlider.addChangeListener
		(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e)
					{
						// Every value change, whether from a drag or from setStep, redraws the
						// chosen step.
						changeFrame();
					}
				}
		);
	}


	/**
	 * Examples exist only for (2,3), (3,3) and (6,6). This must run before setInternalGraphs or
	 * setDefaultGraph, which read the arrays chosen here.
	 */
	protected void initDefaultGraphs()
	{
		if((k == 2) && (a == 3)) {
			internalGraphFiles = internalGraphFiles23;
			internalGraphs = internalGraphs23;
		} else if ((k == 3) && (a == 3)) {
			internalGraphFiles = internalGraphFiles33;
			internalGraphs = internalGraphs33;
		} else if ((k == 6) && (a == 6)) {
			internalGraphFiles = internalGraphFiles66;
			internalGraphs = internalGraphs66;
		} else {
			internalGraphFiles = null;
			internalGraphs = null;		
		}
	}

	protected void initMainGUI()
	{
		graphScrollPane = new JScrollPane();
		gameScrollPane = new JScrollPane();

		// Two equal columns: the input graph on the left and the game graph on the right.
		JPanel graphPanel = new JPanel(new GridLayout(1, 2));
		graphPanel.add(graphScrollPane);
		graphPanel.add(gameScrollPane);
		

		add(graphPanel, BorderLayout.CENTER);
		setSize(900, 450);  
		setVisible(true);

		initToolBar();
	}

	@Override
	protected JPanel initKAPanel()
	{
		JPanel kaPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel kPanel = new JPanel();  
		JLabel kLabel = new JLabel("k ");
		kLabel.setFont(new Font(null, Font.ITALIC, 12));
		kPanel.add(kLabel);
		JTextField kField = new JTextField(Integer.toString(k), 2);
		kField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try
				{
					// Enter in the field commits the value and rebuilds the examples and the game
					// for the new k.
					k = Integer.parseInt(((JTextField)e.getSource()).getText());
					updateKA();
				}
				catch (NumberFormatException exception)
				{
					((JTextField)e.getSource()).setText(Integer.toString(k));
				}
			}});
		kPanel.add(kField);
		
		JPanel aPanel = new JPanel();
		// The a parameter is shown to the user under the label "l".
		JLabel aLabel = new JLabel("l ");
		aLabel.setFont(new Font("Serif", Font.ITALIC, 12));
		aPanel.add(aLabel);
		JTextField aField = new JTextField(Integer.toString(a), 2);
		aField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try
				{
					a = Integer.parseInt(((JTextField)e.getSource()).getText());
					updateKA();
				}
				catch (NumberFormatException exception)
				{
					((JTextField)e.getSource()).setText(Integer.toString(a));
				}
			}});
		aPanel.add(aField);

		kaPanel.add(kPanel);
		kaPanel.add(aPanel);

		return kaPanel;
	}

	protected void initToolBar()
	{
		JToolBar toolBar = new JToolBar("Controls");
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.add(initKAPanel());
		
		// Must exist before the buttons are made, since makeControlButton registers this listener
		// on each one.
		controlButtonListener = new ControlButtonListener();
		
		JButton backwardButton = makeControlButton("prevIcon", PREV,
				"Previous step", "Previous");
		JButton forwardButton = makeControlButton("nextIcon", NEXT,
				"Next step", "Next");
		JButton animButton = makeControlButton("playIcon", ANIM,
				"Animate game", "Animate");
		JButton stopAnimButton = makeControlButton("pauseIcon", PAUSE,
				"Pause animation", "Pause");
		JButton initButton = makeControlButton("firstIcon", INIT,
				"Initial step", "First");
		JButton playButton = makeControlButton("lastIcon", FINAL,
				"Final step", "Last");

		toolBar.add(initButton);
		toolBar.add(backwardButton);
		toolBar.add(animButton);
		toolBar.add(stopAnimButton);
		toolBar.add(forwardButton);
		toolBar.add(playButton);

		initSlider();
		toolBar.add(frameSlider);
		Dimension d = frameSlider.getSize(null);
		d.setSize(400, (int)d.getHeight());

		add(toolBar, BorderLayout.NORTH);
	}

	protected JButton makeControlButton(String imageName, String actionCommand,
			String toolTipText, String altText)
	{
		//Look for the image.
		String imgLocation = "images/" + imageName + ".png";
		// The path is resolved against this class's package. A missing icon falls back to the text
		// label.
		URL imageURL = getClass().getResource(imgLocation);

		//Create and initialize the button.
		JButton button = new JButton();
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		button.addActionListener(controlButtonListener);

		if (imageURL != null) {
			button.setIcon(new ImageIcon(imageURL, altText));
		} else { //no image found
			button.setText(altText);
			System.err.println("Resource not found: " + imgLocation);
		}

		return button;
	}

	//Menu
	protected void initMenu()
	{
		// getRootPane needs the panel to be inside a window. A menu bar is created only when none
		// exists, so a host's existing bar is reused.
		if (getRootPane().getJMenuBar() == null)
		{
			JMenuBar menuBar = new JMenuBar();
			getRootPane().setJMenuBar(menuBar);
		}
		initGraphMenu();
	}

	protected void initGraphMenu()
	{
		graphMenu = new JMenu("Graphs");
		JMenuBar menuBar = getRootPane().getJMenuBar();

		menuBar.add(graphMenu);
		
		setInternalGraphs();
	}

	protected void setInternalGraphs()
	{
		graphMenu.removeAll();

		if (internalGraphs != null)
		{
			for (int i = 0; i < internalGraphs.length; i++)
			{
				// A separate local per iteration, so each menu action keeps its own index rather
				// than the loop counter.
				int graphIndex = i;
				Action currentAction =
					new AbstractAction(internalGraphs[i])
				{
					public void actionPerformed(ActionEvent e)
					{
						// The file is parsed again on each click, so a fresh Graph is shown and
						// the game is reset.
						setGraph(loadInternalGraph(graphIndex));
					}
				};
				graphMenu.add(currentAction);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "No built-in examples for (" +
					k + ", " + a + "). " +
			"Please contact us for more information.");
		}
	}

	@Override
	public void setDefaultGraph()
	{
		if (internalGraphs != null)
			setGraph(loadInternalGraph(0));
	}

	@Override
	public void setGraph(Graph g)
	{
		// origGraph keeps the graph as it was passed in; internalSetGraph, also used by
		// displayStep, does not touch it.
		origGraph = g;

		internalSetGraph(g);
		resetGame();
	}

	protected void internalSetGraph(Graph g)
	{
		graph = g;
		jgraph = JGraphConverter.ConvertToJGraph(graph);

		// Only graphs without stored positions are laid out on a circle. The layout's positions
		// are then written back into graph.
		if (! graph.hasPositions())
		{
			JGraphUtilities.applyLayout(jgraph, new CircleGraphLayout());
			JGraphConverter.UpdatePositions(graph, jgraph);
		}

		graphScrollPane.setViewportView(jgraph);
		// Every new JGraph needs the listener, since selecting an edge on it is how edges reach
		// insertEdge.
		jgraph.addGraphSelectionListener(selectionListener);
	}

	protected void resetGame()
	{
		// The game is cleared before setStep(0). The slider event that follows then finds no game
		// in changeFrame and draws nothing stale.
		circuitGameControl = null;
		gameGraph = null;
		gameScrollPane.setViewportView(null);
		setStep(0);
		frameSlider.setVisible(false);
		repaint();
	}

	@Override
	public Graph getGraph()
	{
		// Copies vertex positions from the view back into the graph, so vertices the user dragged
		// keep their places in the game and in any caller.
		JGraphConverter.UpdatePositions(graph, jgraph);
		return graph;
	}
	
	@Override
	public Graph getGameGraph()
	{
		JGraphConverter.UpdatePositions(gameGraph, gameJGraph);
		return gameGraph;
	}
	
	protected Graph loadInternalGraph(int index)
	{
		if (internalGraphs != null)
		{
			String path = "graphs/" + internalGraphFiles[index];
			InputStream graphIS = getClass().getResourceAsStream(path);

			if (graphIS == null) System.err.println("null IS");

			return GraphFileReader.ParseGraphXML(graphIS);
		}
		else
			return null;
	}

	@Override
	protected void updateKA()
	{
		System.out.println("updateKA to (" + k + ", " + a + ")");
		
		// The example lists are rebuilt on the game panel, if there is one, for the new k and a.
		// The graph's colors and widths are cleared before setGraph, which also resets the game
		// for the new k and a.
		if (gamePanel != null)
		{
			// Copied before initDefaultGraphs, which picks the example arrays from the game
			// panel's own k and a.
			gamePanel.k = k;
			gamePanel.a = a;
			gamePanel.initDefaultGraphs();
			gamePanel.setInternalGraphs();
		}
		
		if (graph != null)
		{
			// These attributes are set to null so the game colors and widths drawn by earlier
			// steps are dropped before the graph is shown again.
			setEdgeColors(graph, null);
			setEdgeWidths(graph, null);
			setVertexColors(graph, null);
			setGraph(graph);
		}
	}

	protected void setEdgeColors(Graph g, Color c)
	{
		// Sets the attribute on every edge; a null c is passed through unchanged.
		Iterator edges = g.getEdges();
		while (edges.hasNext())
			((GraphEdge)edges.next()).setAttribute("lineColor", c);
	}

	protected void setVertexColors(Graph g, Color c)
	{
		Iterator verts = g.getVertices();
		while (verts.hasNext())
			((GraphVertex)verts.next()).setAttribute("bgcolor", c);
	}

	protected void setEdgeWidths(Graph g, Integer width)
	{
		Iterator edges = g.getEdges();
		while (edges.hasNext())
			((GraphEdge)edges.next()).setAttribute("lineWidth", width);
	}

	
	@Override
	protected void initGameControl()
	{
		// Cleared because this field is static and shared, so choices from an earlier game do not
		// carry over.
		PebbleView.PebbleRenderer.pebbleChoices = null;
		
		circuitGameControl = new CircuitGameControl(k, a, getGraph());
		// The last argument is true when a <= k.
		renteVelView = new CircuitGameView(graph, k, a <= k);
		
		// The view is registered before playGame so that it receives every step of the game. Step 0
		// is drawn here, since the slider, already at 0, fires no event for it.
		circuitGameControl.getRenteVel().addRenteVelListener(renteVelView);

		circuitGameControl.playGame();
		updateSlider();
		changeFrame();
	}
	
	@Override
	protected void updateSlider()
	{
		frameSlider.setVisible(true);
		// Step indices run from 0 to count-1; for example, 12 recorded steps give a slider range
		// of 0..11.
		frameSlider.setMaximum(renteVelView.getNumberOfSteps() - 1);
	}

	
	protected void displayInitState()
	{
		if (graph != null)
		{
			if (circuitGameControl == null)
				initGameControl();
			
			setStep(0);
		}
	}

	
	protected void displayFinalState()
	{
		if (graph != null)
		{
			if (circuitGameControl == null)
				initGameControl();

			// Jumps straight to the last index, playing the game first if needed, and then reports
			// the result.
			setStep(renteVelView.getNumberOfSteps() - 1);

			checkSuccess();
		}
	}
	

	protected void stepForward()
	{
		if (graph != null)
		{
			if (circuitGameControl == null)
			{
				// On the first press the game is played and step 0 is shown; later presses move
				// one step forward.
				initGameControl();
				setStep(0);
			}
			else
				setStep(renteVelView.getStepNumber() + 1);

			if (renteVelView.isFinalStep())
				checkSuccess();
				
		}
	}

	protected void stepBackward()
	{
		// Before any game there is no step to go back from.
		if (circuitGameControl != null)
			setStep(renteVelView.getStepNumber() - 1);
	}
	
	protected void startAnim()
	{
		if (graph != null)
		{
			if (circuitGameControl == null)
				initGameControl();
			
			// Each tick calls Animator. Pause stops the timer, and the current slider position is
			// kept.
			animTimer.start();
		}
	}
	
	protected void setStep(int n)
	{
		// The only way steps change. If n equals the current value, the slider fires no event and
		// nothing is redrawn.
		frameSlider.setValue(n);
	}


	protected void changeFrame()
	{
		if (circuitGameControl != null)
			displayStep(renteVelView.getStep(frameSlider.getValue()));

	}

	protected class Animator implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			// Moves one step per tick. When the view reports the final step, the timer stops and
			// the result is shown once.
			setStep(renteVelView.getStepNumber() + 1);

			if (renteVelView.isFinalStep())
			{
				animTimer.stop();
				checkSuccess();
			}
		}
	}

	protected class ControlButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String cmd = e.getActionCommand();

			if (INIT.equals(cmd))
			{
				displayInitState();
			}
			else if (FINAL.equals(cmd))
			{
				displayFinalState();
			}
			else if (ANIM.equals(cmd))
			{
				startAnim();
			}
			else if (PAUSE.equals(cmd))
			{
				animTimer.stop();
			}
			else if (PREV.equals(cmd))
			{
				stepBackward();
			}
			else if (NEXT.equals(cmd))
			{
				stepForward();
			}
		}
	}

	protected void displayStep(Graph[] step)
	{
		// The left pane is replaced with a new JGraph of this step's graph, without resetting the
		// game or changing origGraph.
		internalSetGraph(step[0]);
		
		gameGraph = step[1];
	    // A new view is built for every step; getGameGraph reads positions back from this latest
	    // one.
	    gameJGraph = JGraphConverter.ConvertToJGraph(gameGraph);

		gameScrollPane.setViewportView(gameJGraph);
		repaint();
	}

	@Override
	protected void checkSuccess()
	{
		//Use the plural form if necessary.
		int numberDOF = circuitGameControl.getRenteVel().numberOfFreePebbles() - a;
		String dof; 
		if (numberDOF == 1)
			dof = "one degree of freedom.";
		else 
			dof = Integer.toString(numberDOF) + " degrees of freedom.";

		//Success message
		
		//Rigidity interpretation for (2,3) and (6,6)
		if ( (k == 2 && a == 3) || (k == 6 && a == 6))
		{
			if (circuitGameControl.getRenteVel().numberOfRejectedEdges() == 0)
			{
				if (circuitGameControl.getRenteVel().isTight())
					JOptionPane.showMessageDialog(this, "Rigid.");
				else
				    JOptionPane.showMessageDialog(this, "Flexible with " + dof);
			}
			else
			{
				if (circuitGameControl.getRenteVel().isTight())
					JOptionPane.showMessageDialog(this, "Rigid with overconstraints.");
				else
					JOptionPane.showMessageDialog(this, "Flexible with overconstrained regions; has " + dof);
			}
		}
		//for general sparse graphs
		else
		{
			if (circuitGameControl.getRenteVel().numberOfRejectedEdges() == 0)
			{
				if (circuitGameControl.getRenteVel().isTight())
					JOptionPane.showMessageDialog(this, "Tight (" + k + ", " + a + ")-sparse graph");
				else
					JOptionPane.showMessageDialog(this, "Underconstrained (" + k + ", " + a +")-sparse graph with " + dof);
			}
			else
			{
				if (circuitGameControl.getRenteVel().isTight())
					JOptionPane.showMessageDialog(this, "Overconstrained, contains a tight (" + k + ", " + a +")-sparse graph");
				else
					JOptionPane.showMessageDialog(this, "Overconstrained, but does not contain a tight (" + k + ", " + a +")-sparse graph; has " + dof);
			}
		}
		
		// debug
		System.out.println("There are " + circuitGameControl.getRenteVel().numberOfFreePebbles() + " free pebbles." ); 
	}
	
	@Override
	protected void insertEdge(GraphEdge edge)
	{
		//If we select an edge without updating or playing the game, circuitGameControl will be null
		if (circuitGameControl == null)
		{
			PebbleView.PebbleRenderer.pebbleChoices = null;
			
			// The game is created and wired to the view here without playGame, so inserted edges
			// are added one at a time.
			circuitGameControl = new CircuitGameControl(k, a, getGraph());
			renteVelView = new CircuitGameView(graph, k, a <= k);
			
			circuitGameControl.getRenteVel().addRenteVelListener(renteVelView);
		}

		UndirectedGraphEdge e = (UndirectedGraphEdge)edge;
		// insert the edge unless it is already colored red or blue
		if ((Color)e.getAttribute("lineColor") != Color.red && (Color)e.getAttribute("lineColor") != Color.blue) {
			circuitGameControl.insertEdge(e);
			updateSlider();
			// Shows the newest step produced by the insertion.
			setStep(renteVelView.getNumberOfSteps() - 1);
		} 
		
		// a red edge: detect the circuit through its endpoints
		if ((Color)e.getAttribute("lineColor") == Color.red) {
			detectCircuit(e.getV1().getID(), e.getV2().getID());
		}

	}
	
    // circuit detection between the two given vertices
	private void detectCircuit(String sourceID, String targetID) {
		System.out.print("detecting circuit: " + circuitGameControl.detectCircuit(sourceID, targetID).toString());
		updateSlider();
		// Shows the step before the last; for example, with 10 steps the slider moves to index 8.
		setStep(renteVelView.getNumberOfSteps() - 2);
	}


}

/*
 * Runs a Swing window around a KCircuitGamePanel for a (k,a) pebble game. main turns the
 * command-line arguments into k, a, a variant and an optional graph file, then builds the frame.
 * Each constructor stores k and a before init, because init reads them to build the panel. It then
 * shows either the panel's default graph or the graph parsed from the file. The File menu loads a
 * graph into the panel, saves the panel's graph or game graph, or exits.
 */
package rentevel.circuit;

import graph.io.GraphFileReader;
import graph.io.GraphFileWriter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * This is a class that runs the KCircuitGame as a swing application
 * from the command line.
 *
 */
public class KCircuitGameMain extends JFrame {

	// these two are required for the pebble game to work.
	private int k;
	private int a;
	
	private KCircuitGamePanel kCircuitGamePanel;
	
	public KCircuitGameMain(int k, int a, String variant) {
		if (variant.equals("components"))
			setTitle("Efficient Pebble Game");
		else
			setTitle("Basic Pebble Game");
		this.k = k;
		this.a = a;
		init(variant);
		// Must come after init(variant), which is where the panel is created.
		kCircuitGamePanel.init();
		kCircuitGamePanel.setDefaultGraph();
		setSize(900, 450);
		setVisible(true);
	}
	
	public KCircuitGameMain(int k, int a, String variant, String file) {
		if (variant.equals("components"))
			setTitle("Efficient Pebble Game");
		else
			setTitle("Basic Pebble Game");
		this.k = k;
		this.a = a;
		init(variant);
		kCircuitGamePanel.init();
		kCircuitGamePanel.setGraph(GraphFileReader.ParseGraphXML(file));
		setSize(750, 600);
		setVisible(true);
	}
	
	private void init(String variant) {
		// When a is 1, the panel is built with k in place of a; for example, k=2 and a=1 gives a
		// (2,2) panel.
		if (a == 1)
			kCircuitGamePanel = new KCircuitGamePanel(k, k, variant);
		else
			kCircuitGamePanel = new KCircuitGamePanel(k, a, variant);
		getContentPane().add(kCircuitGamePanel);
		initMenu();
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
	
	private void initMenu() {
		// A menu bar that already exists is reused, so only a File menu is added to it.
		if (getJMenuBar() == null) {
			JMenuBar menuBar = new JMenuBar();
			setJMenuBar(menuBar);
		}
		initFileMenu();
	}
	
	private void initFileMenu() {
		JMenuBar menuBar = getJMenuBar();
		
		// create menu
		JMenu fileMenu = new JMenu("File");
		
		// add to menubar
		menuBar.add(fileMenu);
		
		// first add load action to load a graph from a file
		Action loadAction = new AbstractAction("Load file...") {
			public void actionPerformed(ActionEvent e) {
				loadFile();
			}
		};
		
		Action saveGraphAction = new AbstractAction("Save graph...") {
			public void actionPerformed(ActionEvent e) {
				saveGraph();
			}
		};
		
		Action saveGameAction = new AbstractAction("Save game graph...") {
			public void actionPerformed(ActionEvent e) {
				saveGame();
			}
		};

		// add the exit application action
		Action exitAction = new AbstractAction("Exit") {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		};
		
		fileMenu.add(loadAction);
		fileMenu.add(saveGraphAction);
		fileMenu.add(saveGameAction);
		fileMenu.add(exitAction);
	}	
	
	private void loadFile() {
		// The chooser opens in a graphs folder next to the parent of the working directory.
		JFileChooser chooser = new JFileChooser(new File(".." + File.separator + "graphs"));
		int returnVal = chooser.showOpenDialog(this);
		// If the dialog is cancelled, the current graph stays as it is.
		if (returnVal == JFileChooser.APPROVE_OPTION)
			kCircuitGamePanel.setGraph(GraphFileReader.ParseGraphXML(chooser.getSelectedFile()));
	}
	
	private void saveGraph() {
		JFileChooser chooser = new JFileChooser(new File(".." + File.separator + "graphs"));
		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
			GraphFileWriter.WriteGraphXML(kCircuitGamePanel.getGraph(), chooser.getSelectedFile());
	}
	
	private void saveGame() {
		JFileChooser chooser = new JFileChooser(new File(".." + File.separator + "graphs"));
		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
			GraphFileWriter.WriteGraphXML(kCircuitGamePanel.getGameGraph(), chooser.getSelectedFile());
	}
	
	public static void main(String[] args) {
		// With fewer than two arguments, the frame opens as a (2,3) components game with its
		// default graph.
		if (args.length < 2) {
			new KCircuitGameMain(2, 3, "components");
			return;
		}
		
		try {
			int k = Integer.parseInt(args[0]);
			int a = Integer.parseInt(args[1]);
			
			if (args.length == 2) {
				new KCircuitGameMain(k, a, "components");
				return;
			}
			
			try {
				// An integer third argument picks the variant: 1 means components and any other
				// integer means basic. The file is used only when exactly four arguments are
				// given.
				int efficient = Integer.parseInt(args[2]);
				System.out.println("efficient = " + efficient);
				if (efficient == 1) {
					if (args.length == 4)
						new KCircuitGameMain(k, a, "components", args[3]);
					else
						new KCircuitGameMain(k, a, "components");
				} else {
					if (args.length == 4)
						new KCircuitGameMain(k, a, "basic", args[3]);
					else
						new KCircuitGameMain(k, a, "basic");
				}
			} catch (NumberFormatException e) {
				// A third argument that is not an integer is read as a file path. That only
				// happens when there are exactly three arguments; otherwise the default graph is
				// shown.
				if (args.length == 3)
					new KCircuitGameMain(k, a, "components", args[2]);
				else
					new KCircuitGameMain(k, a, "components");
			}
			
		} catch (NumberFormatException e) {
			System.err.println("Arguments k and a must be integers.");
		}
	}

}

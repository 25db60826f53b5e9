/*
 * Opens the pebble game in a standalone window. main parses k and a, then either a variant or a
 * graded a2, plus an optional graph file. One of four constructors builds a KGamePanel or
 * GradedGamePanel, adds it to the content pane and attaches a File menu. It then initializes the
 * panel and loads either its default graph or the file. The File menu loads and saves graphs as
 * XML through the panel's getGraph and getGameGraph.
 */
package rentevel;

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

public class KGameMain extends JFrame {
	
	private int k, a;
	private KGamePanel kGamePanel;

	public KGameMain(int k, int a, String variant){
		super();
		setTitleForPG(variant);
		this.k = k;
		this.a = a;
		init(variant);
		// The panel is added to the frame before its own init, because that init reads the root
		// pane's menu bar and appends its Graphs menu after File.
		kGamePanel.init();
		kGamePanel.setDefaultGraph();
		setSize(900, 450);
		setVisible(true);
	}
	
	public KGameMain(int k, int a, String variant, String file){
		super();
		// These file constructors take no a2; graded games with a file go through the
		// four-argument constructor that takes an int a2.
		assert !variant.equals("graded");
		setTitleForPG(variant);
		this.k = k;
		this.a = a;
		init(variant);
		kGamePanel.init();
		kGamePanel.setGraph(GraphFileReader.ParseGraphXML(file));
		setSize(750, 600);
		setVisible(true);
	}
	
	public KGameMain(int k, int a, int commonFreePebbles){
		super();
		setTitleForPG("graded");
		this.k = k;
		this.a = a;
		initGraded(commonFreePebbles);
		kGamePanel.init();
		kGamePanel.setDefaultGraph();
		setSize(900, 450);
		setVisible(true);
	}
	
	public KGameMain(int k, int a, int commonFreePebbles, String file) {
		super();
		setTitleForPG("graded");
		this.k = k;
		this.a = a;
		initGraded(commonFreePebbles);
		kGamePanel.init();
		kGamePanel.setGraph(GraphFileReader.ParseGraphXML(file));
		setSize(750, 600);
		setVisible(true);
	}

	/**
	 * sets the frame title according to the variant
	 * @param variant
	 */
	private void setTitleForPG(String variant) {
		if (variant.equals("components"))
				setTitle("Efficient Pebble Game");
		else if (variant.equals("basic"))
			setTitle("Basic Pebble Game");
		else if (variant.equals("colors"))
			setTitle("Pebble Game with Colors");
		else if (variant.equals("graded"))
			setTitle("Graded Pebble Game");
		else{
			assert variant.equals("hyper");
			setTitle("Pebble Game for Hypergraphs");
		}
	}

	private void initGraded(int a2) {
		System.out.println("creating graded game panel");
		kGamePanel = new GradedGamePanel(k, a, a2);
	    getContentPane().add(kGamePanel);
	    initMenu();	    
	    setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
	
	private void init(String variant){
		kGamePanel = new KGamePanel(k, a, variant);
	    getContentPane().add(kGamePanel);
	    initMenu();	    
	    setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
	
	private void initMenu(){
		// An existing menu bar is reused, so File is appended to it rather than replacing it.
		if (getJMenuBar() == null){
			JMenuBar menuBar = new JMenuBar();
			setJMenuBar(menuBar);
		}
		initFileMenu();
	}
	
	private void initFileMenu(){
		JMenuBar menuBar = getJMenuBar();
		JMenu fileMenu = new JMenu("File");
		menuBar.add(fileMenu);
		Action loadAction = new AbstractAction("Load file...") {
				public void actionPerformed(ActionEvent e){ loadFile();}
			};
		Action saveGraphAction = new AbstractAction("Save graph...") {
				public void actionPerformed(ActionEvent e){ saveGraph();}
			};
		Action saveGameAction = new AbstractAction("Save game graph...") {
				public void actionPerformed(ActionEvent e){ saveGame();}
			};
		Action exitAction = new AbstractAction("Exit") {
				public void actionPerformed(ActionEvent e){ System.exit(0);}
			};
		fileMenu.add(loadAction);
		fileMenu.add(saveGraphAction);
		fileMenu.add(saveGameAction);
		fileMenu.add(exitAction);
	}
	
	private void loadFile(){
		// The chooser starts in a graphs directory within the working directory's parent;
		// cancelling leaves the panel unchanged.
		JFileChooser chooser = new JFileChooser(new File(".." + File.separator + "graphs"));
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION){
			// The loaded graph goes to whichever tab is showing, play or editor.
			kGamePanel.setGraph(GraphFileReader.ParseGraphXML(chooser.getSelectedFile()));
		}
	}
	
	private void saveGraph(){
		JFileChooser chooser = new JFileChooser(new File(".." + File.separator + "graphs"));
		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION){
			GraphFileWriter.WriteGraphXML(kGamePanel.getGraph(), chooser.getSelectedFile());
		}
	}
	
	private void saveGame(){
		JFileChooser chooser = new JFileChooser(new File(".." + File.separator + "graphs"));
		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION){
			// Saves the graph produced by the pebble game, whereas saveGraph saves the graph of
			// the visible tab.
			GraphFileWriter.WriteGraphXML(kGamePanel.getGameGraph(), chooser.getSelectedFile());
		}
	}
	
	public static void main(String[] args){
		// With fewer than two arguments the window opens with k = 2, a = 3 and the components
		// variant.
		if (args.length < 2){
			new KGameMain(2, 3, "components");
			return;
		}
		try{
			int k = Integer.parseInt(args[0]);
			int a = Integer.parseInt(args[1]);
			
			// process additional parameters
			if (args.length >= 4 && args[3].equals("graded")){
				String file = null;
				if (args.length >= 5)
					file = args[4];
				if (args.length >= 6){
					System.err.println("KGameMain [k] [a] <variant> [ file ]");
					System.exit(1);
				}
				int a2 = Integer.parseInt(args[2]);
				if (file != null)
					new KGameMain(k, a, a2, file);
				else{
					new KGameMain(k, a, a2);
				}
			}
			else{
				// Otherwise the arguments are k a [variant] [file], and five or more print usage
				// and exit.
				String variant = "components";
				if (args.length >= 3)
					variant = args[2];
				assert variant.equals("basic")||variant.equals("components")||variant.equals("colors")||variant.equals("hyper");
				String file = null;
				if (args.length >= 4){
					file = args[3];
				}
				if (args.length >= 5){
					System.err.println("KGameMain [k] [a] <variant> [ file ]");
					System.exit(1);
				}
				if (file != null)
					new KGameMain(k, a, variant, file);
				else{
					new KGameMain(k, a, variant);
				}
			}
		}
		catch (NumberFormatException e){
			System.err.println("KGameMain [k] [a] <variant> [ file ]");
		}
		
	}

	
}

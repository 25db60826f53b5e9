/*
 * Shows an undirected graph in a Swing window next to two panels for its breadth-first and
 * depth-first spanning trees, both rooted at vertex "0". A constructor picks the graph, either a
 * random 10-vertex graph or one parsed from an XML file, and then init builds the menus, the three
 * panels and the graph view. The fields graph, jgraph, bfTree and dfTree are shared by every menu
 * and button action. Loading or generating a graph replaces graph and runs initGraph, which
 * rebuilds the view and clears both trees so no tree from an earlier graph stays on screen.
 */
package rentevel.test;

import graph.Graph;
import graph.GraphVertex;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.directed.DirectedGraphVertex;
import graph.directed.Tree;
import graph.io.GraphFileReader;
import graph.io.GraphFileWriter;
import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphEdge;
import graph.undirected.UndirectedGraphVertex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jgraph.JGraph;
import org.jgraph.layout.CircleGraphLayout;
import org.jgraph.layout.RadialTreeLayoutAlgorithm;
import org.jgraph.layout.SpringEmbeddedLayoutAlgorithm;
import org.jgraph.layout.TreeLayoutAlgorithm;
import org.jgraph.util.JGraphUtilities;

import rentevel.util.JGraphConverter;

public class TestGraph extends JFrame
{
  /**
   * Holds the three panels; its content is set once in init.
   */
  private JPanel      mainPane;
  private JScrollPane graphScrollPane;
  private JScrollPane bfTreeScrollPane;
  private JScrollPane dfTreeScrollPane;
  /**
   * The model being shown; it is replaced by loadFile and generateGraph, and each replacement is
   * followed by initGraph.
   */
  private Graph       graph;
  private JGraph      jgraph;
  /**
   * Null until a tree button is pressed, and reset to null by initGraph whenever the graph
   * changes.
   */
  private Tree        bfTree;
  private Tree        dfTree;

  /**
   * Each of the 45 vertex pairs of a 10-vertex graph gets an edge with probability 0.3, so about
   * 13 or 14 edges on average.
   */
  public TestGraph()
  {
    super("Pebble Game");
    graph = createRandomGraph(10, 0.3, false);
    System.out.println("Test graph is:\n\n" + graph.toString());
    init();
  }

  /**
   * The path is handed straight to the XML reader; the parsed graph is printed before the window
   * is built.
   */
  public TestGraph(String file)
  {
    super("Pebble Game");
    graph = GraphFileReader.ParseGraphXML(file);
    System.out.println("Graph in file is:\n\n" + graph.toString());
    init();
  }

  /***
   * Performs the main initializations.
   ***/

  private void init()
  {
    bfTree = null;
    dfTree = null;
    
    // Initialize the menu bar
    
    initMenu();

    // Initialize the graph panel

    graphScrollPane = new JScrollPane();
    // One row of three equal columns, filled in add order: graph view, breadth-first panel,
    // depth-first panel.
    JPanel graphPanel = new JPanel(new GridLayout(1, 3));
    graphPanel.add(graphScrollPane);

    // Initialize the breadth-first search tree panel

    bfTreeScrollPane = new JScrollPane();
    JPanel bfPanel = new JPanel(new BorderLayout());
    bfPanel.add(bfTreeScrollPane, BorderLayout.CENTER);

    // The button only triggers a search; its result appears in bfTreeScrollPane, which sits in the
    // center of the same panel.
    Action bftreeAction = new AbstractAction("Find breadth-first spanning tree")
    {
      public void actionPerformed(ActionEvent e)
      {
        bftree();
      }
    };
    JButton bftreeButton = new JButton(bftreeAction);
    bfPanel.add(bftreeButton, BorderLayout.SOUTH);
    graphPanel.add(bfPanel);

    // Initialize the Depth-First Search tree panel

    dfTreeScrollPane = new JScrollPane();
    JPanel dfPanel = new JPanel(new BorderLayout());
    dfPanel.add(dfTreeScrollPane, BorderLayout.CENTER);

    Action dftreeAction = new AbstractAction("Find depth-first spanning tree")
    {
      public void actionPerformed(ActionEvent e)
      {
        dftree();
      }
    };
    JButton dftreeButton = new JButton(dftreeAction);
    dfPanel.add(dftreeButton, BorderLayout.SOUTH);
    graphPanel.add(dfPanel);

    // Add all panels to main pane

    mainPane = new JPanel(new BorderLayout());
    mainPane.add(graphPanel, BorderLayout.CENTER);

    // initGraph must run after all three scroll panes exist, because it sets the viewport of each
    // one.
    setContentPane(mainPane);
    initGraph();
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setSize(550, 350);
    setVisible(true);
  }

  /***
   * Initializes the menu bar.
   ***/

  private void initMenu()
  {
    // Add menubar

    JMenuBar menuBar = new JMenuBar();
    setJMenuBar(menuBar);

    // Menus appear left to right in call order: File, Layout, Graph.
    initFileMenu();
    initLayoutMenu();
    initGraphMenu();
  }

  /***
   * Initializes the file parts of the menu bar -- load graph, save graph, save game, exit.
   ***/

  private void initFileMenu()
  {
    // Relies on initMenu having installed the bar already, so this must run after setJMenuBar.
    JMenuBar menuBar = getJMenuBar();
    JMenu fileMenu = new JMenu("File");

    menuBar.add(fileMenu);

    Action loadAction = new AbstractAction("Load file...")
    {
      public void actionPerformed(ActionEvent e)
      {
        loadFile();
      }
    };
    
    Action saveGraphAction = new AbstractAction("Save graph...")
    {
      public void actionPerformed(ActionEvent e)
      {
        saveGraph();
      }
    };
    
    Action saveGameAction = new AbstractAction("Save game graph...")
    {
      public void actionPerformed(ActionEvent e)
      {
        saveGame();
      }
    };
    
    Action exitAction = new AbstractAction("Exit")
    {
      public void actionPerformed(ActionEvent e)
      {
        System.exit( 0 );
      }
    };    
            
    fileMenu.add( loadAction     );
    fileMenu.add( saveGraphAction );
    fileMenu.add( saveGameAction  );
    fileMenu.add( exitAction      );
  }
  
  /***
   * Inits the layout section of the menu bar.
   ***/
  
  private void initLayoutMenu()
  {
    JMenuBar menuBar = getJMenuBar();
    JMenu    layoutMenu = new JMenu("Layout");

    menuBar.add(layoutMenu);

    Action springLayoutAction = new AbstractAction("Spring embedded")
    {
      public void actionPerformed(ActionEvent e)
      {
        // The layout moves the cells of the current jgraph, and UpdatePositions is then called
        // with the model and that view, the same pairing initGraph uses after its circle layout.
        JGraphUtilities.applyLayout(jgraph, new SpringEmbeddedLayoutAlgorithm());
        JGraphConverter.UpdatePositions(graph, jgraph);
      }
    };

    Action radialTreeLayoutAction = new AbstractAction("Radial tree")
    {
      public void actionPerformed(ActionEvent e)
      {
        JGraphUtilities.applyLayout(jgraph, new RadialTreeLayoutAlgorithm());
        JGraphConverter.UpdatePositions(graph, jgraph);
      }
    };

    Action treeLayoutAction = new AbstractAction("Tree")
    {
      public void actionPerformed(ActionEvent e)
      {
        JGraphUtilities.applyLayout(jgraph, new TreeLayoutAlgorithm());
        JGraphConverter.UpdatePositions(graph, jgraph);
      }
    };
      
    layoutMenu.add(springLayoutAction);
    layoutMenu.add(radialTreeLayoutAction);
    layoutMenu.add(treeLayoutAction);
  }

  /***
   * Initializing the graph section of the menu bar.
   ***/
  
  private void initGraphMenu()
  {
    JMenuBar menuBar = getJMenuBar();
    JMenu    graphMenu = new JMenu("Graph");

    menuBar.add(graphMenu);
    
    Action generateAction = new AbstractAction("Generate graph")
    {
      public void actionPerformed(ActionEvent e)
      {
        generateGraph();
      }
    };

    graphMenu.add(generateAction);
  }

  /***
   * Initializes the graph from the current graph in the system.
   ***/
  
  private void initGraph()
  {
    // A new view is built from the current graph on every call, so the old jgraph is no longer
    // shown.
    jgraph = JGraphConverter.ConvertToJGraph(graph);
    
    // The circle layout is applied only when the graph reports no positions, so a file that
    // carries positions is shown as stored.
    if ( !graph.hasPositions() )
    {
      JGraphUtilities.applyLayout(jgraph,new CircleGraphLayout());
      JGraphConverter.UpdatePositions( graph, jgraph );
    }
    
    graphScrollPane.setViewportView(jgraph);
    // The trees and their views belong to the previous graph.
    bfTree = null;
    dfTree = null;
    bfTreeScrollPane.setViewportView( null );
    dfTreeScrollPane.setViewportView( null );
  }
  
  /***
   * Load a file into the system.
   **/

  private void loadFile()
  {
    // The dialog opens in a graphs folder one level above the working directory.
    JFileChooser chooser  = new JFileChooser(new File( ".." + File.separator + "graphs"));
    int          returnVal = chooser.showOpenDialog( this );
    
    // A cancelled or failed dialog leaves the graph, the view and the trees unchanged.
    if(returnVal == JFileChooser.APPROVE_OPTION) 
    {
      graph = GraphFileReader.ParseGraphXML( chooser.getSelectedFile() );
      
      System.out.println("Graph in file is:\n\n" + graph.toString());
      mainPane.remove(jgraph);
      // Rebuilds the view from the new graph and clears both tree panels.
      initGraph();
      repaint();
    }      
  }
  
  /***
   * Save the graph to in the system into a file.
   ***/
  
  private void saveGraph()
  {
    JFileChooser chooser  = new JFileChooser(new File(".." + File.separator + "graphs"));
    int          returnVal = chooser.showSaveDialog( this );
    
    if(returnVal == JFileChooser.APPROVE_OPTION) 
    {      
      System.out.println ( "Saving graph:\n\n" + graph.toString() );
      // Writes the current graph; the trees are not included.
      GraphFileWriter.WriteGraphXML(graph,chooser.getSelectedFile());
    }    
  }
  
  /**
   * Saves the breadth-first tree when one exists; the depth-first tree is never written here.
   */
  private void saveGame()
  {
    JFileChooser chooser  = new JFileChooser( new File( ".." + File.separator + "graphs" ));
    int          returnVal = chooser.showSaveDialog( this );
    
    if(returnVal == JFileChooser.APPROVE_OPTION) 
    {      
      System.out.println ( "Saving game graph:\n\n" + graph.toString() );
      // Before a breadth-first tree is found, the graph itself is saved.
      GraphFileWriter.WriteGraphXML(bfTree != null ? bfTree : graph,chooser.getSelectedFile());
    }    
  }
  
  /***
   * Gets a breadth-first search tree of our graph and displays it.
   ***/

  private void bftree()
  {
    // Vertex "0" exists in every generated graph, since the vertices are named "0" to "n-1"; a
    // null result empties the panel instead.
    bfTree = ((UndirectedGraph)graph).findBFSpanningTree( "0" );

    if (bfTree != null)
    {
      bfTreeScrollPane.setViewportView(JGraphConverter.ConvertToJGraph(bfTree));
    }
    else
    {
      bfTreeScrollPane.setViewportView( null );      
    }
    
    repaint();

    // The early return comes after repaint, so an empty panel is still redrawn before anything is
    // printed.
    if ( bfTree == null )
    {
      return;
    }

    // Prints the vertex IDs in visit order on one line, for example " -> 0 -> 4 -> 7".
    GraphVertex [] path = bfTree.depthFirstTraversal();

    System.out.println ( "**** DEPTH FIRST TRAVERSAL IS ****" );

    for ( int i=0; i<path.length; i++ )
    {
      System.out.print( " -> " + path[i].getID() );
    }

    System.out.print( "\n" );

    // The same tree is traversed a second time, leaves first, and printed in the same format.
    path = bfTree.leavesFirstTraversal();

    System.out.println ( "**** LEAVES FIRST TRAVERSAL IS ****" );

    for ( int i=0; i<path.length; i++ )
    {
      System.out.print( " -> " + path[i].getID() );
    }

    System.out.print( "\n" );
  }

  /***
   * Gets a depth-first search tree of our graph and displays it.
   ***/

  private void dftree()
  {
    // Works like bftree but uses the depth-first search and the right-hand panel.
    dfTree = ((UndirectedGraph)graph).findDFSpanningTree( "0" );

    if ( dfTree != null )
    {
      dfTreeScrollPane.setViewportView(JGraphConverter.ConvertToJGraph(dfTree));
    }
    else
    {
      dfTreeScrollPane.setViewportView( null );      
    }
    
    repaint();

    if ( dfTree == null )
    {
      return;
    }

    GraphVertex [] path = dfTree.depthFirstTraversal();

    System.out.println ( "**** DEPTH FIRST TRAVERSAL IS ****" );

    for ( int i=0; i<path.length; i++ )
    {
      System.out.print( " -> " + path[i].getID() );
    }

    System.out.print( "\n" );

    path = dfTree.leavesFirstTraversal();

    System.out.println ( "**** LEAVES FIRST TRAVERSAL IS ****" );

    for ( int i=0; i<path.length; i++ )
    {
      System.out.print( " -> " + path[i].getID() );
    }

    System.out.print( "\n" );
  }

  /**
   * Generate a new graph
   **/

  private void generateGraph()
  {
    // Uses the same settings as the default constructor, 10 vertices with edge probability 0.3.
    graph = createRandomGraph(10, 0.3, false);
    initGraph();
    bfTreeScrollPane.setViewportView( null );
    dfTreeScrollPane.setViewportView( null );
  }

  /**
   * Only pairs with j greater than i are tried, so each unordered pair is tried once and no
   * self-loop is made; for n = 10 that is 45 trials.
   */
  private Graph createRandomGraph(int n, double p, boolean loops)
  {
    Graph g = new UndirectedGraph();

    for (int i = 0; i < n; i++)
    {
      // IDs are decimal strings, so the edge loop finds each vertex again with Integer.toString of
      // its index.
      g.addVertex(new UndirectedGraphVertex(Integer.toString(i)));
    }

    for (int i = 0; i < n; i++)
    {
      for (int j = i + 1; j < n; j++)
      {
        if (Math.random() < p)
        {
          g.addEdge(new UndirectedGraphEdge(g.getVertex(Integer.toString(i)), g.getVertex(Integer.toString(j))));
        }
      }
    }

    return g;
  }

  /**
   * Every ordered pair is tried, including i equal to j, so for n = 10 there are 100 trials and
   * self-loops can occur.
   */
  private Graph createRandomDigraph(int n, double p, boolean loops)
  {
    Graph g = new DirectedGraph();

    for (int i = 0; i < n; i++)
    {
      g.addVertex(new DirectedGraphVertex(Integer.toString(i)));
    }

    for (int i = 0; i < n; i++)
    {
      for (int j = 0; j < n; j++)
      {
        if (Math.random() < p)
        {
          g.addEdge(new DirectedGraphEdge(g.getVertex(Integer.toString(i)),
                                          g.getVertex(Integer.toString(j))));
        }
      }
    }

    return g;
  }

  /**
   * If we get called from the command-line, we simply create an instance of this object which in turn causes
   * everything to get fired up and displayed.
   **/

  public static void main(String[] args)
  {
    // With no arguments a random graph is shown; otherwise the first argument is read as a graph
    // XML file path and any others are ignored.
    if ( args.length == 0 )
    {
      new TestGraph();
    }
    else
    {
      new TestGraph( args[0]);
    }
  }

}

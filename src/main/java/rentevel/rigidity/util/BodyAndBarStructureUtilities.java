package rentevel.rigidity.util;

import graph.io.GraphFileWriter;
import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphEdge;
import graph.undirected.UndirectedGraphVertex;

import java.util.Iterator;

import rentevel.control.RenteVelControl;
import rentevel.logic.Component;
import rentevel.logic.EfficientRenteVel;
import rentevel.logic.PebbleVertex;
import rentevel.rigidity.BodyAndBarStructure;
import rentevel.rigidity.BodyAndBarStructure.Bar;
import rentevel.rigidity.BodyAndBarStructure.Hinge;
import rentevel.rigidity.BodyAndBarStructure.RigidBody;
import rentevel.rigidity.BodyAndBarStructure.RigidComponent;
import rentevel.rigidity.io.BodyBarStructFileReader;
import rentevel.rigidity.io.BodyBarStructFileWriter;

public class BodyAndBarStructureUtilities
{

  /***
   * Convert a graph to a body-hinge structure, where each vertex becomes a rigid body and each
   * edge becomes a hinge between the two rigid bodies attached to the endpoints of the edge.
   *
   * <p>It is assumed that the vertices have pre-assigned IDs since references to them are
   * passed-in.</p>
   * 
   * @param graph a graph
   * @return a body-hinge structure, a subclass of the body-and-bar class
   ***/
  
  public static BodyAndBarStructure InterpretAsBodyHingeStructure( UndirectedGraph graph )
  {
    // Bodies take the vertex IDs, so vertex IDs must be unique for the hinge lookups below to find
    // the right body.
    BodyAndBarStructure struct = new BodyAndBarStructure();
    Iterator           verts   = graph.getVertices();
    
    while( verts.hasNext() )
    {
      UndirectedGraphVertex vertex = (UndirectedGraphVertex)verts.next();
      RigidBody            body   = new RigidBody( vertex.getID() );
            
      // Only coordinates that are present are copied, so a vertex without a position yields a body
      // without one.
      if ( vertex.getAttribute( "x") != null )
        body.setAttribute( "x" , vertex.getAttribute( "x" ));
      if ( vertex.getAttribute("y") != null )
        body.setAttribute( "y", vertex.getAttribute("y"));
      if (vertex.getAttribute("z") != null)
        body.setAttribute( "z", vertex.getAttribute("z"));
      
      struct.add( body );
    }
    
    // All bodies are added before any hinge, since each hinge looks up its two anchors in struct
    // by vertex ID.
    Iterator edges = graph.getEdges();
    while( edges.hasNext() )
    {
      UndirectedGraphEdge edge = (UndirectedGraphEdge)edges.next();
      Hinge              hinge = new Hinge( struct.getBody( edge.getV1().getID() ),
                                            struct.getBody( edge.getV2().getID() ));
      struct.add( hinge );
    }
    
    return struct;
  }
  
  
  /**
   * Each body becomes a vertex with the same ID and coordinates, and each hinge becomes one edge.
   * Bars are never read, so they are missing from the result.
   */
  public static UndirectedGraph InterpretBodyHingeAsGraph( BodyAndBarStructure struct )
  {
    UndirectedGraph  g     = new UndirectedGraph();
    Iterator         it    = struct.getBodies();
    
    while( it.hasNext() )
    {
      RigidBody             body = (RigidBody)it.next();
      UndirectedGraphVertex vertex = new UndirectedGraphVertex( body.getID() );
      
      if ( body.getAttribute( "x") != null )
        vertex.setAttribute( "x" , body.getAttribute( "x" ));
      if ( body.getAttribute("y") != null )
        vertex.setAttribute( "y", body.getAttribute("y"));
      if (body.getAttribute("z") != null)
        vertex.setAttribute( "z", body.getAttribute("z"));
  
      g.addVertex( vertex );
    }
    
    // All vertices exist by now, so the anchor IDs resolve through g.getVertex.
    it = struct.getHinges();
    while( it.hasNext() )
    {
      RigidBody[]        anchors = ((Hinge)it.next()).getAnchors();
      UndirectedGraphEdge edge    = new UndirectedGraphEdge( g.getVertex(anchors[0].getID()),
                                                        g.getVertex(anchors[1].getID()));
      g.addEdge( edge );
    }
    
    return g;
  }
  
  /***
   * Convert a body-and-bar structure to a graph where each body is a vertex, each bar is an
   * edge and each hinge is five parallel edges.
   *
   * @param struct a body-and-bar structure
   * @return a graph
   ***/
  
  public static UndirectedGraph ConvertToGraph( BodyAndBarStructure struct )
  {
    Iterator         it    = null;
    UndirectedGraph  g     = new UndirectedGraph();
    
    // Unlike the body-hinge interpretation, no x, y or z attributes are copied here.
    it = struct.getBodies();    
    while( it.hasNext() )
    {
      RigidBody body = (RigidBody)it.next();
      UndirectedGraphVertex vertex = new UndirectedGraphVertex( body.getID() );
      g.addVertex( vertex );
    }
    
    it = struct.getBars();
    while( it.hasNext() )
    {
      Bar bar = (Bar)it.next();
      
      RigidBody[] anchors = bar.getAnchors();
      UndirectedGraphEdge edge = new UndirectedGraphEdge( g.getVertex(anchors[0].getID()),
                                                         g.getVertex(anchors[1].getID()));
            
      g.addEdge( edge );
    }
    
    it = struct.getHinges();
    while( it.hasNext() )
    {
      Hinge hinge = (Hinge)it.next();
      
      RigidBody[] anchors = hinge.getAnchors();
      // A hinge removes five of the six relative degrees of freedom between two bodies in space,
      // so it counts as five bars. Example: 3 bodies, 1 bar and 2 hinges give 3 vertices and 1 +
      // 2*5 = 11 edges.
      for ( int i=0; i<5; i++ )
      {
        UndirectedGraphEdge edge = new UndirectedGraphEdge( g.getVertex(anchors[0].getID()),
                                                           g.getVertex(anchors[1].getID()));
        
        g.addEdge( edge );
      }
    }
    
    return g;
  }
  
  /***
   * Run the RenteVelControl on a body-and-bar structure and return the results.
   *
   * @param struct a body-and-bar structure
   * @return an integer array containing counts of: degrees of freedom, overconstraints.
   ***/
  
  public static int[] RunRenteVel( BodyAndBarStructure struct )
  {    
    // playGame must finish before the components, dof and rejected edges are read below.
    RenteVelControl pgControl = new RenteVelControl(6,6,ConvertToGraph(struct),"components");
    pgControl.playGame();
    
    // Transfer the components information from the RenteVel to the body-and-bar
    // stuct so that we can save it with the results of the analysis.
    
    Iterator      it    = ((EfficientRenteVel)pgControl.getRenteVel()).getComponents();
    
    // Each call appends one RigidComponent per component to struct, so analysing the same
    // structure twice adds them again.
    while( it.hasNext() )
    {
      Component      comp     = (Component)it.next();
      RigidComponent rigComp  = new RigidComponent();
      Iterator       verts    = comp.getVertices().iterator();
      
      while( verts.hasNext() )
      {
        PebbleVertex vertex = (PebbleVertex)verts.next();
        // Vertex IDs equal body IDs because ConvertToGraph keyed each vertex by its body's ID.
        rigComp.add( struct.getBody( vertex.getID() ));
      }
      
      struct.add( rigComp );          
    }
    
    // Index 0 holds the degrees of freedom and index 1 the rejected edges, which are reported as
    // overconstraints.
    int [] results = new int[2];
    
    results[0] = pgControl.dof();
    results[1] = pgControl.getRenteVel().numberOfRejectedEdges();
    
    return results;
  }
  
  
  /**
   * args[0] is the option, args[1] the input file and args[2] the output file. Option 1 writes the
   * graph form, 2 runs the analysis and writes the structure with its components, and 3 reads and
   * rewrites the structure. Other integers do nothing, and only a non-integer option is reported.
   */
  public static void main ( String[] args )
  {
    try
    {
      int option = Integer.parseInt( args[0] );
        
      switch( option )
      {
        case 1: 
          BodyAndBarStructure struct   = BodyBarStructFileReader.ParseBodyBarXML( args[1] );
          UndirectedGraph   g        = ConvertToGraph( struct );
          GraphFileWriter.WriteGraphXML( g, args[2] );
          
          break;
        case 2:                
          // struct was declared under case 1. The switch block is a single scope, so later cases
          // assign to it instead of declaring it again.
          struct = BodyBarStructFileReader.ParseBodyBarXML( args[1] );
          
          int[] results = RunRenteVel( struct );
          
          // Zero degrees of freedom is reported as rigid.
          if ( results[0] == 0 )
          {
            System.out.println ( "Body-and-bar structure is rigid with " + results[1] + " overconstraints." );
          }
          else
          {
            System.out.println ( "Body-and-bar structure has " + results[0] + " degrees of freedom and " +
                                 results[1] + " overconstraints." );
          }
          
          BodyBarStructFileWriter.WriteBodyBarStructXML( struct, args[2] );
          break;
        
        case 3:
          struct = BodyBarStructFileReader.ParseBodyBarXML( args[1] );
          
          // Here we can do more interesting preprocessing things
          
          BodyBarStructFileWriter.WriteBodyBarStructXML( struct, args[2] );
          break;
      }
    }
    catch ( NumberFormatException e )
    {
      System.err.println ( "option must be an integer" );
    }
  }
  
}

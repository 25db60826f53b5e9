package rentevel.rigidity;

import graph.util.Attributed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A body-and-bar structure: rigid bodies joined by bars and hinges, with the rigid components
 * found by an analysis. Bodies, bars, hinges and components are kept in the order added.
 */
public class BodyAndBarStructure
{

  /**
   * A rigid body, known by its ID. Its position, when it has one, is kept in the "x", "y" and
   * "z" attributes as Double.
   */
  public static class RigidBody extends Attributed
  {
    protected String id;
    
    public RigidBody( String id )
    {
      this.id = id;
    }
    
    public String getID()
    {
      return id;
    }
  }
  
  /**
   * A bar between two bodies; it removes one degree of freedom.
   */
  public static class Bar
  {
    protected RigidBody[] anchors;
    
    public Bar( RigidBody body1, RigidBody body2 )
    {
      anchors = new RigidBody[] { body1, body2 };
    }
    
    public RigidBody[] getAnchors()
    {
      return anchors;
    }
  }
  
  /**
   * A hinge between two bodies; it removes five degrees of freedom.
   */
  public static class Hinge
  {
    protected RigidBody[] anchors;
    
    public Hinge( RigidBody body1, RigidBody body2 )
    {
      anchors = new RigidBody[] { body1, body2 };
    }
    
    public RigidBody[] getAnchors()
    {
      return anchors;
    }
  }
  
  /**
   * A set of bodies that move together as one rigid body.
   */
  public static class RigidComponent
  {
    protected Vector bodies;
    
    public RigidComponent()
    {
      bodies = new Vector();
    }
    
    public void add( RigidBody body )
    {
      bodies.add( body );
    }
    
    public Iterator getBodies()
    {
      return bodies.iterator();
    }
  }
  
  // data:
  protected Vector bodies;
  protected Map    bodyMap;   // id => body
  protected Vector bars;
  protected Vector hinges;
  protected Vector components;
  
  public BodyAndBarStructure()
  {
    bodies     = new Vector();
    bodyMap    = new HashMap();
    bars       = new Vector();
    hinges     = new Vector();
    components = new Vector();
  }
  
  /**
   * A later body with an ID already present replaces the earlier one in getBody, but both stay
   * in getBodies.
   */
  public void add( RigidBody body )
  {
    bodies.add( body );
    bodyMap.put( body.getID(), body );
  }
  
  public void add( Bar bar )
  {
    bars.add( bar );
  }
  
  public void add( Hinge hinge )
  {
    hinges.add( hinge );
  }
  
  public void add( RigidComponent comp )
  {
    components.add( comp );
  }
  
  /**
   * Returns the body with the given ID, or null when there is none.
   */
  public RigidBody getBody( String id )
  {
    return (RigidBody)bodyMap.get( id );
  }
  
  public Iterator getBodies()
  {
    return bodies.iterator();
  }
  
  public Iterator getBars()
  {
    return bars.iterator();
  }
  
  public Iterator getHinges()
  {
    return hinges.iterator();
  }
  
  public Iterator getComponents()
  {
    return components.iterator();
  }
  
}

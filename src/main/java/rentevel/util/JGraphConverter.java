/*
 * Translates between the graph package's graphs, hypergraphs and directed variants and a JGraph
 * display model, in both directions. ConvertToJGraph builds one EllipseCell with a single port per
 * vertex, keyed by vertex ID. It then builds one DefaultEdge per plain edge, or one JHyperEdge
 * group holding a JHyperEdge for each endpoint pair, and inserts everything in one model call. The
 * reverse converters read the layout cache and map each cell back through its user object string,
 * which must equal a vertex ID. UpdatePositions and UpdateColors sync an existing pair afterwards:
 * positions flow from the view to the graph, and colors flow from the graph to the view.
 */
package rentevel.util;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.directed.DirectedHyperedge;
import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphEdge;
import graph.undirected.UndirectedGraphVertex;
import graph.undirected.UndirectedHyperedge;
import graph.undirected.UndirectedHypergraph;
import graph.undirected.UndirectedHypergraphVertex;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.tree.TreeNode;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.VertexView;
import org.jgraph.util.ParallelEdgeRouter;

/**
 * Stateless holder of the static conversions, plus the cell, view-factory and wrapper types that
 * the converted JGraph depends on.
 */
public class JGraphConverter {
    /**
     * Gap in pixels handed to ParallelEdgeRouter, so that edges sharing the same two vertices are
     * drawn apart rather than on top of each other.
     */
    public static final double PARALLEL_EDGE_SEPARATION = 8;
    public JGraphConverter() {
    }
    /**
     * Converts from a baf-verified jgraph to an undirectedHypergraph.
     */
    public static UndirectedHypergraph ConvertToUndirectedHypergraph(JGraph jgraph) {
        UndirectedHypergraph graph = new UndirectedHypergraph();
        jgraph.getGraphLayoutCache().getRoots();
        // add vertices
        Object[] vertices = jgraph.getGraphLayoutCache().getCells(false, true, false, false); // only vertices
                // The first flag also admits group cells, so each hyperedge grouping cell built by
                // ConvertToJGraph is returned here along with plain edges.
                Object[] edges = jgraph.getGraphLayoutCache().getCells(true, false, false, true); // only edges
                // get vertices
                for (int i = 0; i < vertices.length; i++) {
                    // Only EllipseCell vertices become graph vertices; ports and other cells are
                    // passed over.
                    if (vertices[i] instanceof EllipseCell) {
                        Rectangle2D bounds = jgraph.getCellBounds(vertices[i]);
                        // A vertex with no bounds is left out of the result entirely.
                        if (bounds == null) continue; // FIXME may want exception!
                        String id = (String)((EllipseCell)vertices[i]).getUserObject();
                        UndirectedHypergraphVertex v = new UndirectedHypergraphVertex(id);
                        // Coordinates are truncated before boxing, so a cell at x 12.7 is stored
                        // as 12.0; ConvertToJGraph later reads these values back as Double.
                        v.setAttribute("x", new Double((int)bounds.getX()));
                        v.setAttribute("y", new Double((int)bounds.getY()));
                        graph.addVertex(v);
                    }
                }

                // get edges
                for (int i = 0; i < edges.length; i++) {
                    // A non-leaf DefaultEdge is a group with child edges, which is how
                    // ConvertToJGraph represents a hyperedge; single edges without children are
                    // skipped here.
                    if (edges[i] instanceof DefaultEdge && !((DefaultEdge)edges[i]).isLeaf()) {
                        Set verts = new HashSet();
                        // The children are the pairwise edges. Each one contributes both endpoint
                        // vertices and the set drops repeats, so a triangle's three child edges
                        // yield six IDs but only three vertices.
                        for (int j = 0; j < ((DefaultEdge)edges[i]).getChildCount(); j++) {
                            if (((DefaultEdge)edges[i]).getChildAt(j) instanceof DefaultEdge) {
                                // Each child edge connects two ports; the port's parent is the
                                // vertex cell, whose user object is the vertex ID.
                                String id1 = (String)((DefaultGraphCell)((TreeNode)((DefaultEdge)(((DefaultEdge)edges[i]).getChildAt(j))).getSource()).getParent()).getUserObject();
                                        String id2 = (String)((DefaultGraphCell)((TreeNode)((DefaultEdge)(((DefaultEdge)edges[i]).getChildAt(j))).getTarget()).getParent()).getUserObject();
                                        verts.add(graph.getVertex(id1));
                                        verts.add(graph.getVertex(id2));
                                            }
                        }
                        // A group spanning other than three distinct vertices is reported, but it
                        // still becomes a hyperedge with that many endpoints.
                        if (verts.size() != 3)
                            System.out.println(" there are " + verts.size() +
                                " vertices for this edgeg roup, though child count is " +
                                               ((DefaultEdge)edges[i]).getChildCount());
                        UndirectedHyperedge e = new UndirectedHyperedge(verts);
                        graph.addEdge(e);
                    }
                }

                return graph;
    }
    /**
     * Converts from a baf-verified jgraph to an undirectedgraph.
     * This will work even if the graph isn't really a hypergraph
     * (so long as it uses baf verification method).
     */
    public static Graph ConvertToUndirectedGraph(JGraph jgraph) {
        Graph graph = new UndirectedGraph();
        // add vertices
        Object[] vertices = jgraph.getGraphLayoutCache().getCells(false, true, false, false); // only vertices
                // Unlike in the hypergraph converter, the group flag is off here, so hyperedge
                // grouping cells are not among these.
                Object[] edges = jgraph.getGraphLayoutCache().getCells(false, false, false, true); // only edges
                // get vertices
                for (int i = 0; i < vertices.length; i++) {
                    if (vertices[i] instanceof EllipseCell) {
                        Rectangle2D bounds = jgraph.getCellBounds(vertices[i]);
                        if (bounds == null) continue; // FIXME may want exception!
                        String id = (String)((EllipseCell)vertices[i]).getUserObject();
                        GraphVertex v = new UndirectedGraphVertex(id);
                        v.setAttribute("x", new Double((int)bounds.getX()));
                        v.setAttribute("y", new Double((int)bounds.getY()));
                        graph.addVertex(v);
                    }
                }

                // get edges
                for (int i = 0; i < edges.length; i++) {
                    if (edges[i] instanceof DefaultEdge) {
                        // Uses the same port-to-parent lookup as the hypergraph case; every
                        // DefaultEdge becomes one undirected edge between the two IDs.
                        String id1 = (String)((DefaultGraphCell)((TreeNode)((DefaultEdge)edges[i]).getSource()).getParent()).getUserObject();
                                String id2 = (String)((DefaultGraphCell)((TreeNode)((DefaultEdge)edges[i]).getTarget()).getParent()).getUserObject();
                                GraphEdge e = new UndirectedGraphEdge(graph.getVertex(id1), graph.getVertex(id2));
                                graph.addEdge(e);
                    }
                }

                return graph;
    }
    /**
     * Converts from a graph or hypergraph to a JGraph.
     *
     */
    public static JGraph ConvertToJGraph(Graph graph) {
        // This is a static setting on the router, so it applies to every graph the router lays
        // out, not only this one.
        ParallelEdgeRouter.setEdgeSeparation(PARALLEL_EDGE_SEPARATION);
        // create model
        GraphModel model = new DefaultGraphModel();
        // EllipseEnabledJGraph installs EllipseViewFactory, so EllipseCells get pebble views and
        // JHyperEdges get HyperEdgeView.
        JGraph jgraph = new EllipseEnabledJGraph(model);
        GraphLayoutCache cache = jgraph.getGraphLayoutCache();

        // Holds every cell to insert, vertices first and then edges; the whole vector is passed to
        // model.insert at the end.
        Vector cellsVec = new Vector();
        // Resolves edge endpoints to the cells created in the vertex loop, so every vertex must be
        // processed before any edge.
        HashMap jgraphVertices = new HashMap(); // <String, GraphCell>
        // initialize attribute map
        Map attributes = new Hashtable();
        Iterator vertices = graph.getVertices();

        while (vertices.hasNext()) {
            GraphVertex v = (GraphVertex)vertices.next();

            // create the JGraph vertex
            EllipseCell vertex = new EllipseCell(v.getID());

            // Per-cell attribute map, registered under its cell in attributes so that model.insert
            // applies it; this is why later puts into it still take effect.
            Map vertexAttributes = new Hashtable();
                    attributes.put(vertex, vertexAttributes);

                    // attempt rectangle bounds (FIXME)
                    if (v.getAttribute("x") != null) {
                        // Only x is checked, so a vertex with x must also have y, and both must be
                        // stored as Double.
                        double x = ((Double)v.getAttribute("x")).doubleValue();
                                double y = ((Double)v.getAttribute("y")).doubleValue();
                                double width = 15;
                                double height = 15;
                                // Width and height are doubled, so each vertex gets a 30 by 30 box
                                // whose top-left corner is at (x, y). This is the same corner that
                                // UpdatePositions and the reverse converters read back.
                                GraphConstants.setBounds(vertexAttributes,
                                                         new Rectangle2D.Double(x,y, width*2,height*2));
                                    }
                    // set color (if possible)
                    if (v.getAttribute("bgcolor") != null) {
                        // bgcolor must be a Color; opacity is set so that the background is
                        // actually painted.
                        GraphConstants.setBackground(vertexAttributes, (Color)v.getAttribute("bgcolor"));
                        GraphConstants.setOpaque(vertexAttributes, true);
                    }
                    // set pebbles (if possible)
                if (v.getAttribute("pebbles") != null) {
                    // The pebble keys are copied only when the vertex has pebbles;
                    // EllipseViewFactory then picks ColoredPebbleView when the pebbles value is a
                    // Set.
                    vertexAttributes.put("maxPebbles", v.getAttribute("maxPebbles"));
                    vertexAttributes.put("pebbles", v.getAttribute("pebbles"));
                    vertexAttributes.put("pebbleRadius", new Double(4));
                    vertexAttributes.put("pebbleColor", Color.BLUE); // FIXME
                    vertexAttributes.put("pebbleDistanceScaleLo", new Double(0.57));
                    vertexAttributes.put("pebbleDistanceScaleHi", new Double(0.65));
                    // Angle step of 2π/7, about 0.898 radians.
                    vertexAttributes.put("angleIncrement", new Double(2 * Math.PI / 7));
                    vertexAttributes.put("pebbleOffsetFrac", new Double(0.65));
                }

                // can't remember why I had this in... I guess if we remove the border
                // we don't detect when we click the vertex. FIXME
                GraphConstants.setBorder(vertexAttributes, BorderFactory.createRaisedBevelBorder());
                    GraphConstants.setBorderColor(vertexAttributes, Color.black);

                    // there's only one port per vertex, it's child 0 of this cell
                vertex.add(new DefaultPort());
                cellsVec.add(vertex);

                // Keyed by the vertex ID, which is also the cell's user object, so the lookups
                // here and in the reverse converters agree.
                jgraphVertices.put(v.getID(), vertex);

        }
        // Collects every edge-to-port link; the single model.insert at the end applies them.
        ConnectionSet cs = new ConnectionSet();
        Iterator edges = graph.getEdges();
        while (edges.hasNext()) {
            // edge block
            GraphEdge e = (GraphEdge)edges.next();
            DefaultEdge edge;

            // The hypergraph branch is chosen by the graph's type; a directed hyperedge is told
            // apart later by the edge's own type.
            if (graph instanceof UndirectedHypergraph) {
                // This group cell joins no ports and only holds the pair cells. It is also the
                // cell whose attributes carry "tail" for HyperEdgeView.
                edge = new JHyperEdge(new GraphEdgeWrapper(e));
                        Map edgeAttrib = new Hashtable();
                        attributes.put(edge, edgeAttrib);

                        // One cell for each pair of endpoints: n endpoints give n(n-1)/2 pairs.
                        Object[] hyperEndpoints = ((UndirectedHyperedge)e).getEndpoints().toArray();
                        // With 3 endpoints this allocates 3 cells and with 4 it allocates 6; the
                        // nested loop below fills exactly that many.
                        DefaultEdge[] cells = new DefaultEdge[hyperEndpoints.length * (hyperEndpoints.length - 1) / 2];
                        int index = 0;
                        for (int i = 0; i < hyperEndpoints.length; i++) {
                            for (int j = i + 1; j < hyperEndpoints.length; j++) {
                                // Each pair cell wraps the same graph edge and is a JHyperEdge, so
                                // it too gets a HyperEdgeView.
                                cells[index] = new JHyperEdge(new GraphEdgeWrapper(e));
                                DefaultGraphCell source = (DefaultGraphCell)jgraphVertices.get(((GraphVertex)hyperEndpoints[i]).getID());
                                        DefaultGraphCell target = (DefaultGraphCell)jgraphVertices.get(((GraphVertex)hyperEndpoints[j]).getID());
                                        // connect this edge to the appropriate vertices
                                        cs.connect(cells[index],
                                        source.getChildAt(0),
                                        true);
                                                    // The true and false flags mark the source and
                                                    // target ends of the pair cell.
                                                    cs.connect(cells[index],
                                                    target.getChildAt(0),
                                                    false);
                                                    // The index advances only after the cell is stored
                                                    // and queued for insertion.
                                                    cellsVec.add(cells[index++]);
                                            }
                        }
                        // insert the edge grouping itself
                        cache.insertGroup(edge, cells);

                        // if directed, add attribute to edge group
                        if (e instanceof DirectedHyperedge) {
                            // Stores the tail vertex ID; HyperEdgeView matches it against the
                            // vertex user objects to choose the corner its gradient starts from.
                            edgeAttrib.put("tail", ((DirectedHyperedge)e).getTail().getID());
                        }
            } else {// it's a regular graph...
                // Plain edges get the same wrapper, so the cell keeps a reference to its graph
                // edge but shows an empty label.
                edge = new DefaultEdge(new GraphEdgeWrapper(e));

                Map edgeAttrib = new Hashtable();
                    attributes.put(edge, edgeAttrib);

                    // connect this edge to the appropriate vertices
                    DefaultGraphCell source;
                    DefaultGraphCell target;
                    // Directed and undirected edges expose their endpoints through different
                    // getters, so the cast follows the graph's type.
                    if (graph instanceof DirectedGraph) {
                        source = (DefaultGraphCell)jgraphVertices.get(((DirectedGraphEdge)e).getSource().getID());
                            target = (DefaultGraphCell)jgraphVertices.get(((DirectedGraphEdge)e).getTarget().getID());
                    } else {
                         source = (DefaultGraphCell)jgraphVertices.get(((UndirectedGraphEdge)e).getV1().getID());
                        target = (DefaultGraphCell)jgraphVertices.get(((UndirectedGraphEdge)e).getV2().getID());
                    }
                    // An endpoint ID missing from jgraphVertices is not connected, which leaves
                    // that end of the cell unattached.
                    if (source != null) cs.connect(edge, source.getChildAt(0), true);
                    if (target != null) cs.connect(edge, target.getChildAt(0), false);

                    // Bezier lines combined with ParallelEdgeRouter bow parallel edges apart by
                    // PARALLEL_EDGE_SEPARATION.
                    GraphConstants.setLineStyle(edgeAttrib, GraphConstants.STYLE_BEZIER);
                    GraphConstants.setRouting(edgeAttrib, new ParallelEdgeRouter());
                    if (graph instanceof DirectedGraph) {
                        // The arrow is drawn at the target end only, matching the false flag used
                        // when the target port was connected.
                        GraphConstants.setLineEnd(edgeAttrib, GraphConstants.ARROW_CLASSIC);
                        GraphConstants.setEndFill(edgeAttrib, true);
                    }
                    if (e.getAttribute("lineColor") != null)
                        GraphConstants.setLineColor(edgeAttrib,
                                                    (Color)e.getAttribute("lineColor"));
                    // lineWidth must be stored as an Integer, just as lineColor must be a Color.
                    if (e.getAttribute("lineWidth") != null)
                        GraphConstants.setLineWidth(edgeAttrib,
                                                    ((Integer)e.getAttribute("lineWidth")).intValue());
            }
            // Both branches queue their main cell here; in the hypergraph branch that cell is the
            // group.
            cellsVec.add(edge);
        }
        // finally, group de entire shebang
        model.insert(cellsVec.toArray(),
                     attributes,
                     cs, //connectionset
        null, null);
        return jgraph;
    }
    /**
     * Copies each top-level vertex view's current bounds into the graph's x and y attributes,
     * truncated to whole numbers as in the converters. Every such view's user object must name a
     * vertex present in graph.
     */
    public static void UpdatePositions(Graph graph, JGraph jgraph) {
        CellView[] views = jgraph.getGraphLayoutCache().getRoots();
        for (int i = 0; i < views.length; i++) {
            if (views[i] instanceof VertexView) {
                Rectangle2D bounds = views[i].getBounds();
                // Views without bounds keep their old stored position.
                if (bounds == null) continue; // FIXME may want exception!
                String id = (String)((DefaultGraphCell)views[i].getCell()).getUserObject();
                GraphVertex v = graph.getVertex(id);
                v.setAttribute("x", new Double((int)bounds.getX()));
                v.setAttribute("y", new Double((int)bounds.getY()));
            }
        }
    }
    // TODO look at (or even use) underlying change events from jgraph!
    // I think that this might actually change the underlying visible structure...
    public static void UpdateColors(JGraph jgraph, Graph graph) {
        // Works in the opposite direction to UpdatePositions: colors flow from graph attributes
        // into the JGraph cells, and only where the graph has a color set.
        CellView[] views = jgraph.getGraphLayoutCache().getRoots();
        for (int i = 0; i < views.length; i++) {
            if (views[i] instanceof VertexView) {
                // vertex color
                DefaultGraphCell jgraphVertex = (DefaultGraphCell)views[i].getCell();
                String id = (String)jgraphVertex.getUserObject();
                GraphVertex v = graph.getVertex(id);
                // Vertices without bgcolor keep whatever background they already have.
                if (v.getAttribute("bgcolor") != null) {
                    Map attrib = jgraphVertex.getAttributes();
                    GraphConstants.setBackground(attrib, (Color)v.getAttribute("bgcolor"));
                    GraphConstants.setOpaque(attrib, true);

                    // edit takes a map from each cell to its new attributes; passing the cell's
                    // own map applies the changed background through the layout cache.
                    Map propertyMap = new Hashtable();
                    propertyMap.put(jgraphVertex, attrib);
                    jgraph.getGraphLayoutCache().edit(propertyMap, null, // fixme
                                                                  null, // fixme
                                                                          null);
                            }
            }
            // edge color; a hyperedge's group cell joins no ports and is skipped
            else if (views[i] instanceof EdgeView && ((DefaultEdge)views[i].getCell()).getSource() != null) {
                DefaultEdge jgraphEdge = (DefaultEdge)views[i].getCell();
                if (jgraphEdge.getSource() instanceof DefaultPort) System.out.println("source is defaultPort");
                // The endpoints are ports, and their parents are the vertex cells whose user
                // objects are the IDs passed to graph.getEdge.
                DefaultGraphCell source = (DefaultGraphCell)((DefaultPort)jgraphEdge.getSource()).getParent();
                DefaultGraphCell target  = (DefaultGraphCell)((DefaultPort)jgraphEdge.getTarget()).getParent();

                String id1 = (String)source.getUserObject();
                String id2 = (String)target.getUserObject();
                // The edge is looked up by its two endpoint IDs, in source then target order.
                GraphEdge e = graph.getEdge(id1, id2);
                if (e.getAttribute("lineColor") != null) {
                    Map attrib = jgraphEdge.getAttributes();
                    GraphConstants.setLineColor(attrib, (Color)e.getAttribute("lineColor"));

                    Map propertyMap = new Hashtable();
                    propertyMap.put(jgraphEdge, attrib);
                    jgraph.getGraphLayoutCache().edit(propertyMap, null, // fixme
                                                                  null, // fixme
                                                                          null);
                            }
            }
        }
        // Repaints once after all edits rather than once per cell.
        jgraph.repaint();
    }
    /**
     * A JGraph whose layout cache uses EllipseViewFactory from construction onward.
     */
    public static class EllipseEnabledJGraph extends JGraph {
        public EllipseEnabledJGraph(GraphModel model) {
            super(model);
            getGraphLayoutCache().setFactory(new EllipseViewFactory());
        }
        // pretend to be a GRAPH not a JGRaph, for convenience
        public String toString() {
            // Rebuilds an undirected graph on every call, so printing costs a full conversion; the
            // text returned is that graph's toString.
            return JGraphConverter.ConvertToUndirectedGraph(this).toString();
        }
    }
    /**
     * Marker type: EllipseViewFactory gives it a HyperEdgeView, for both the group cell and the
     * pair cells.
     */
    public static class JHyperEdge extends DefaultEdge {
        public JHyperEdge(Object userObj) {
            super(userObj);
        }
    }

    public static class EllipseViewFactory
            extends DefaultCellViewFactory {
        /**
         * Every EllipseCell gets a pebble view. A Set under "pebbles" selects the colored variant;
         * any other value, or no value, selects PebbleView.
         */
        public CellView createView(GraphModel model, Object cell) {
            if (cell instanceof EllipseCell) {
                    if (((EllipseCell)cell).getAttributes().get("pebbles") != null &&
                        ((EllipseCell)cell).getAttributes().get("pebbles") instanceof Set) {
                            return new ColoredPebbleView(cell);
                    }
                    return new PebbleView(cell);
            }
            return super.createView(model, cell);
        }
        protected EdgeView createEdgeView(Object cell) {
            if (cell instanceof JHyperEdge) return new HyperEdgeView(cell);
            else return super.createEdgeView(cell);
        }
    }
    /**
     * User object for edge cells. It keeps the graph edge reachable from the cell, while toString
     * returns empty text, which JGraph uses as the label.
     */
    public static class GraphEdgeWrapper {
        public GraphEdge edge;
        public GraphEdgeWrapper(GraphEdge e) {
            edge = e;
        }
        public String toString() {
            return "";
        }
    }
}

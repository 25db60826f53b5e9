package rentevel.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.CellHandle;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphContext;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.Port;
import org.jgraph.graph.PortView;
import org.jgraph.util.ParallelEdgeRouter;

import rentevel.util.EllipseCell;
import rentevel.util.JGraphConverter;

/**
 * Editor of the "Create graph" tab. A right click inserts a vertex or removes the cell under
 * the pointer, a drag from a vertex's port (the mark at its centre) to another vertex connects
 * the two, and Delete removes the selected cells.
 */
public class GraphEditor extends JPanel implements GraphSelectionListener, KeyListener {
    protected JGraph graph;
    /**
     * Whether connect may add an edge between two vertices that already share one.
     */
    private boolean parallelEdges;

    public GraphEditor(boolean parallelEdges) {
        super(new BorderLayout());
        this.parallelEdges = parallelEdges;
        graph = createGraph();
        graph.addGraphSelectionListener(this);
        graph.addKeyListener(this);
        add(new JScrollPane(graph), BorderLayout.CENTER);
    }

    protected JGraph createGraph() {
        JGraph editorGraph = new EditorGraph(new DefaultGraphModel());
        editorGraph.setMarqueeHandler(new BasicMarqueeHandler() {
            // the port a connecting drag started on, and where the pointer is now
            protected PortView start;
            protected Point2D current;

            public boolean isForceMarqueeEvent(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e) || graph.getPortViewAt(e.getX(), e.getY()) != null)
                    return true;
                return super.isForceMarqueeEvent(e);
            }
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    Object cell = graph.getFirstCellForLocation(e.getX(), e.getY());
                    createPopupMenu(e.getPoint(), cell).show(graph, e.getX(), e.getY());
                } else {
                    start = graph.getPortViewAt(e.getX(), e.getY());
                    if (start == null)
                        super.mousePressed(e);
                }
            }
            public void mouseDragged(MouseEvent e) {
                if (start != null) {
                    current = e.getPoint();
                    graph.repaint();
                } else {
                    super.mouseDragged(e);
                }
            }
            public void mouseReleased(MouseEvent e) {
                if (start != null) {
                    Object cell = graph.getFirstCellForLocation(e.getX(), e.getY());
                    if (cell instanceof EllipseCell && cell != ((DefaultPort)start.getCell()).getParent())
                        connect((Port)start.getCell(), (Port)((EllipseCell)cell).getChildAt(0));
                    start = null;
                    current = null;
                    graph.repaint();
                } else {
                    super.mouseReleased(e);
                }
            }
            public void paint(JGraph g, Graphics gr) {
                super.paint(g, gr);
                if (start != null && current != null) {
                    Point2D from = g.toScreen((Point2D)start.getLocation().clone());
                    gr.setColor(Color.black);
                    gr.drawLine((int)from.getX(), (int)from.getY(), (int)current.getX(), (int)current.getY());
                }
            }
        });
        return editorGraph;
    }

    public JGraph getGraph() {
        return graph;
    }

    /**
     * Shows and edits the cells of jgraph in this editor's graph.
     */
    public void setGraph(JGraph jgraph) {
        graph.setModel(jgraph.getModel());
    }

    /**
     * Inserts an edge from source to target and returns it. Without parallel edges, returns null
     * and inserts nothing when the two vertices already share an edge; edges grouped into a
     * hyperedge don't count.
     */
    public Object connect(Port source, Port target) {
        GraphModel model = graph.getModel();
        if (!parallelEdges) {
            Iterator edges = source.edges();
            while (edges.hasNext()) {
                Object edge = edges.next();
                if (model.getParent(edge) == null
                    && (model.getSource(edge) == target || model.getTarget(edge) == target))
                    return null;
            }
        }
        DefaultEdge edge = createDefaultEdge();
        Map attributes = new Hashtable();
        attributes.put(edge, createEdgeAttributes());
        ConnectionSet cs = new ConnectionSet();
        cs.connect(edge, source, target);
        graph.getGraphLayoutCache().insert(new Object[] {edge}, attributes, cs, null, null);
        return edge;
    }

    protected DefaultEdge createDefaultEdge() {
        return new DefaultEdge();
    }

    /**
     * Straight edges, with parallel ones drawn apart as in JGraphConverter.ConvertToJGraph.
     */
    public Map createEdgeAttributes() {
        Map map = new Hashtable();
        GraphConstants.setLineStyle(map, GraphConstants.STYLE_BEZIER);
        GraphConstants.setRouting(map, new ParallelEdgeRouter());
        return map;
    }

    /**
     * "Insert vertex" at point and, when cell is not null, "Remove" cell (a vertex goes with its
     * edges).
     */
    public JPopupMenu createPopupMenu(final Point point, final Object cell) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new AbstractAction("Insert vertex") {
            public void actionPerformed(ActionEvent e) {
                // the id is one past the largest number among the ids in the graph
                int id = 0;
                Object[] vertices = graph.getGraphLayoutCache().getCells(false, true, false, false);
                for (int i = 0; i < vertices.length; i++) {
                    try {
                        id = Math.max(id, Integer.parseInt((String)((EllipseCell)vertices[i]).getUserObject()) + 1);
                    } catch (NumberFormatException ex) {
                    }
                }
                EllipseCell vertex = new EllipseCell(String.valueOf(id));
                vertex.add(new DefaultPort());
                // 30 by 30 as in JGraphConverter, centred on the point
                Map vertexAttributes = new Hashtable();
                GraphConstants.setBounds(vertexAttributes,
                                         new Rectangle2D.Double(Math.max(0, point.getX() - 15),
                                                                Math.max(0, point.getY() - 15), 30, 30));
                Map attributes = new Hashtable();
                attributes.put(vertex, vertexAttributes);
                graph.getGraphLayoutCache().insert(new Object[] {vertex}, attributes, null, null, null);
            }
        });
        if (cell != null) {
            menu.add(new AbstractAction("Remove") {
                public void actionPerformed(ActionEvent e) {
                    removeCells(new Object[] {cell});
                }
            });
        }
        return menu;
    }

    /**
     * Removes the cells with their ports and edges. A hyperedge that would lose one of its edges
     * goes whole.
     */
    private void removeCells(Object[] cells) {
        GraphModel model = graph.getModel();
        Set edges = DefaultGraphModel.getEdges(model, cells);
        edges.addAll(Arrays.asList(cells));
        Set removed = new HashSet(edges);
        Iterator it = edges.iterator();
        while (it.hasNext()) {
            Object cell = it.next();
            if (model.isEdge(cell) && model.getParent(cell) != null)
                removed.add(model.getParent(cell));
        }
        graph.getGraphLayoutCache().remove(removed.toArray(), true, true);
    }

    /**
     * Nothing to do: Delete reads the selection when it is pressed.
     */
    public void valueChanged(GraphSelectionEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE && !graph.isSelectionEmpty())
            removeCells(graph.getSelectionCells());
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * The editor's JGraph: vertices are drawn by PebbleView, edges keep to their vertices.
     */
    public class EditorGraph extends JGraph {
        public EditorGraph(GraphModel model) {
            super(model);
            setPortsVisible(true);
            // an edge moved on its own stays connected
            setDisconnectOnMove(false);
            getGraphLayoutCache().setFactory(new EditorViewFactory());
        }

        public class EditorViewFactory extends JGraphConverter.EllipseViewFactory {
            protected EdgeView createEdgeView(Object cell) {
                return new EdgeView(cell) {
                    public CellHandle getHandle(GraphContext context) {
                        return new EditorEdgeHandle(this, context);
                    }
                };
            }
        }
    }

    /**
     * Edge handle that lets no end or point of an edge be dragged, so that an edge stays between
     * the vertices it connects.
     */
    public static class EditorEdgeHandle extends EdgeView.EdgeHandle {
        public EditorEdgeHandle(EdgeView edge, GraphContext context) {
            super(edge, context);
        }
        public void paint(Graphics g) {
        }
        public void mouseMoved(MouseEvent e) {
        }
        public void mousePressed(MouseEvent e) {
        }
    }
}

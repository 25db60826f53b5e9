/*
 * Extends GraphEditor so the user can join three pebble ports at once: three distinct ports are
 * picked by clicking, then connected pairwise by three edges that are grouped under one new edge
 * cell. createGraph wires a DefaultGraphModel to an EditorHyperGraph, whose view factory renders
 * edges as HyperEdgeView, and installs HyperEditorMarqueeHandler. The handler keeps the picking
 * state in its fields across mouse events: isForceMarqueeEvent records the port under the pointer,
 * and mouseReleased forwards to mouseClicked so that each release advances or resets the
 * selection. mouseMoved repaints the highlights of ports already picked.
 */
package rentevel.editor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.Port;
import org.jgraph.graph.PortView;

import rentevel.util.HyperEdgeView;
import rentevel.util.JGraphConverter;
import rentevel.util.PebbleView;

/**
 *  Similar to GraphEditor, but allows for the creation of Hyper-Edges between Edges and/or Nodes.
 */

public class HyperGraphEditor extends GraphEditor implements GraphSelectionListener, KeyListener
{
    public HyperGraphEditor()
    {
        super(false);
    }

    protected JGraph createGraph()
    {
        GraphModel model = new DefaultGraphModel();
        new GraphLayoutCache(model, new JGraphConverter.EllipseViewFactory());
        // Stored in the inherited graph field, which the marquee handler and the grouping methods
        // below read.
        graph = new EditorHyperGraph(model);
        graph.setMarqueeHandler(new HyperEditorMarqueeHandler());
        return graph;
    }

    protected DefaultEdge createDefaultEdge() {
        return new DefaultEdge();
    }

    public Map createEdgeAttributes()
    {
        Map map = new Hashtable();
        GraphConstants.setLineStyle(map, GraphConstants.STYLE_BEZIER);
        GraphConstants.setLabelAlongEdge(map, true); // Show the label nicer
        return map;
    }

    /**
     * Groups the ordered cells under a new group cell, if there are any.
     */
    public void group(Object[] cells)
    {
        // Puts the cells in model order before grouping; a null or empty result inserts no group.
        cells = graph.order(cells);
        if (cells != null && cells.length>0){
            DefaultGraphCell group = createGroupCell();
            graph.getGraphLayoutCache().insertGroup(group, cells);
        }
    }

    protected DefaultGraphCell createGroupCell()
    {
        // The group cell is itself a DefaultEdge, so the three grouped edges sit under an edge
        // cell rather than a vertex.
        return new DefaultEdge();
    }

    public void ungroup(Object[] cells)
    {
        graph.getGraphLayoutCache().ungroup(cells);
    }

    public boolean isGroup(Object cell)
    {
        // A view with children (not a leaf) counts as a group; a cell with no view is not one.
        CellView view = graph.getGraphLayoutCache().getMapping(cell, false);
        if (view != null)
            return !view.isLeaf();
        return false;
    }

    // EDITOR_HYPERGRAPH
    public class EditorHyperGraph extends EditorGraph
    {
        public EditorHyperGraph(GraphModel model)
        {
            super(model);
            setPortsVisible(true);
            setGridEnabled(true);
            setGridSize(6);
            setTolerance(2);
            setInvokesStopCellEditing(true);
            setCloneable(true);
            setJumpToDefaultPort(true);
            // Replaces the factory so that every edge view created from here on is a
            // HyperEdgeView.
            getGraphLayoutCache().setFactory(new HyperViewFactory());
        }

        // VIEW FACTORY
        public class HyperViewFactory extends EditorViewFactory
        {
            protected EdgeView createEdgeView(Object cell)
            {
                return new HyperEdgeView(cell);
            }
        }
    }

    public class HyperEditorMarqueeHandler extends BasicMarqueeHandler
    {
        // For Hyper Edge...
        protected Point2D start;
        protected Point2D current;
        protected PortView port, firstPort, secondPort;
        protected Object[] ports = new Object[3];

        protected boolean clickedOne = false;
        protected boolean clickedTwo = false;

        /**
         * Besides choosing whether the handler takes the event, this stores the port under the
         * pointer in port, which mouseClicked reads when the release arrives.
         */
        public boolean isForceMarqueeEvent(MouseEvent e) {
            if (e.isShiftDown())
            { // do marquee selection like in default behavior when shift is held..
                return false;
            }
            if (SwingUtilities.isRightMouseButton(e)) {
                // Right clicks are taken so mousePressed can show the popup menu.
                return true;
            }
            port = getSourcePortAt(e.getPoint());
            if (port != null && graph.isPortsVisible()) {
                return true;
            }
            return super.isForceMarqueeEvent(e);
        }

        public void overlay(JGraph graph, Graphics g, boolean clear)
        {
            // Draws the marquee as a filled oval inside the marquee bounds; the color is only set
            // when XOR painting is off.
            if(marqueeBounds != null) {
                if (!graph.isXorEnabled()) {
                    g.setColor(graph.getMarqueeColor());
                }

                g.fillOval((int) marqueeBounds.getX(), (int) marqueeBounds.getY(), (int) marqueeBounds.getWidth(), (int) marqueeBounds.getHeight());
            }
        }

        /**
         * Collects three clicked pebble ports; on the third one, connects them pairwise and groups the three edges.
         */
        public void mouseClicked(MouseEvent e) {
            // Only a port whose parent view is a PebbleView takes part; any other click clears the
            // selection.
            if (port != null && port.getParentView() instanceof PebbleView) {
                if (!clickedOne) {
                    clickedOne = true;
                    // A fresh array, so the edge cells of an earlier triple do not linger in it.
                    ports = new Object[3];
                    ports[0] = port;
                    firstPort = port;
                    paintPort(graph.getGraphics(), firstPort);
                    graph.repaint();
                } else if (!clickedTwo && port != ports[0]) {
                    clickedTwo = true;
                    ports[1] = port;
                    secondPort = port;
                    paintPort(graph.getGraphics(), secondPort);
                    graph.repaint();
                } else if (port != ports[0] && port != ports[1]) {
                    // Each connect result overwrites a slot in ports, so group receives the three
                    // new edges. For picks A, B, then C: slot 2 gets A–B, slot 1 gets B–C, and
                    // slot 0 gets A–C.
                    ports[2] = connect((Port) (firstPort.getCell()), (Port) (secondPort.getCell()));
                    ports[1] = connect((Port) (secondPort.getCell()), (Port) (port.getCell()));
                    ports[0] = connect((Port) (firstPort.getCell()), (Port) (port.getCell()));
                    group(ports);
                    // Resets the state so the next pebble click starts a new triple.
                    clickedOne = false;
                    clickedTwo = false;
                    firstPort = null;
                    secondPort = null;
                }
            } else {
                clickedOne = false;
                clickedTwo = false;
                firstPort = null;
                secondPort = null;
                // Repaints to remove the highlights of the discarded picks.
                graph.repaint();
            }
        }

        public void mousePressed(final MouseEvent e)
        {
            if (SwingUtilities.isRightMouseButton(e)) {
                Object cell = graph.getFirstCellForLocation(e.getX(), e.getY());
                JPopupMenu menu = createPopupMenu(e.getPoint(), cell);
                menu.show(graph, e.getX(), e.getY());
            } else {
                super.mousePressed(e);
            }
        }

        public void mouseDragged(MouseEvent e)
        {
            super.mouseDragged(e);
        }

        public PortView getSourcePortAt(Point2D point)
        {
            // Disable jump-to-default port
            graph.setJumpToDefaultPort(false);
            // Turning jump-to-default off makes the lookup return only a port actually under the
            // point, not a cell's default port. The finally block restores it even if the lookup
            // throws, so the graph keeps the setting its constructor gave it.
            PortView result;
            try
            {
                // Find a Port View in Model Coordinates and Remember
                result = graph.getPortViewAt(point.getX(), point.getY());
            }
            finally
            {
                graph.setJumpToDefaultPort(true);
            }
            return result;
        }

        /**
         * Leaves jump-to-default on, so a point over a cell can resolve to that cell's default
         * port.
         */
        protected PortView getTargetPortAt(Point2D point)
        {
            // Find a Port View in Model Coordinates and Remember
            return graph.getPortViewAt(point.getX(), point.getY());
        }

        public void mouseReleased(MouseEvent e)
        {
            // Each release is handled as a click before the default release handling runs.
            mouseClicked(e);
            super.mouseReleased(e);
        }

        public void mouseMoved(MouseEvent e)
        {
            // Redrawn on every move so the picked ports stay highlighted after other repaints.
            if (firstPort != null)
                paintPort(graph.getGraphics(), firstPort);
            if (secondPort != null)
                paintPort(graph.getGraphics(), secondPort);

            if (e != null && getSourcePortAt(e.getPoint()) != null && graph.isPortsVisible())
            {
                // Over a port, the hand cursor is shown and the event consumed, so the default
                // move handling is skipped.
                graph.setCursor(new Cursor(Cursor.HAND_CURSOR));
                e.consume();
            }
            else
            {
                super.mouseMoved(e);
            }
        }

        protected void paintConnector(Color fg, Color bg, Graphics g) {
            // Set Foreground
            g.setColor(fg);
            // Set Xor-Mode Color
            g.setXORMode(bg);

            // Highlight the Port
            paintPort(graph.getGraphics());
            // If Valid Start-Location and Not Floating
            if (firstPort != null && start != null && current != null) {
                // Then Draw A Line From Start to Current Point
                g.drawLine((int) start.getX(), (int) start.getY(), (int) current.getX(),
                        (int) current.getY());
            }
        }

        protected void paintPort(Graphics g)
        {
            paintPort(g, this.port);
        }
        protected void paintPort(Graphics g, PortView p)
        {
            if (p != null)
            {
                // A port with an offset attribute is highlighted by its own bounds; otherwise the
                // bounds of its parent cell are used.
                boolean offset = (GraphConstants.getOffset(p.getAllAttributes()) != null);
                Rectangle2D r = (offset) ? p.getBounds() : p.getParentView().getBounds();

                // Converts a clone so the view's own bounds are not changed. The frame then grows
                // by 3 on each side: a 10×10 box at (20,20) becomes 16×16 at (17,17).
                r = graph.toScreen((Rectangle2D) r.clone());
                r.setFrame(r.getX() - 3, r.getY() - 3, r.getWidth() + 6, r.getHeight() + 6);
                graph.getUI().paintCell(g, p.getParentView(), r, true);
            }
        }
    }
}

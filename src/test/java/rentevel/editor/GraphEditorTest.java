/*
 * Builds graphs in GraphEditor and HyperGraphEditor by clicking their popup menu items and calling
 * connect and group directly, then converts the JGraph with JGraphConverter to count vertices and
 * edges. insertVertices relies on the first popup item inserting a vertex at the clicked point and
 * on the new vertex cell's first child being its port. The removal tests rely on item 1 acting on
 * the cell passed to createPopupMenu.
 */
package rentevel.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import graph.Graph;

import java.awt.Point;

import javax.swing.JMenuItem;

import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.Port;
import org.junit.jupiter.api.Test;

import rentevel.util.EllipseCell;
import rentevel.util.JGraphConverter;

class GraphEditorTest {
    /**
     * Inserts vertices through the popup menu, one per point, and returns their ports.
     */
    private Port[] insertVertices(GraphEditor editor, int[][] points) {
        Port[] ports = new Port[points.length];
        for (int i = 0; i < points.length; i++) {
            ((JMenuItem)editor.createPopupMenu(new Point(points[i][0], points[i][1]), null).getComponent(0)).doClick();
            // The lookup at the clicked point finds the cell just inserted, so points must not
            // fall on earlier vertices.
            EllipseCell vertex = (EllipseCell)editor.getGraph().getFirstCellForLocation(points[i][0], points[i][1]);
            ports[i] = (Port)vertex.getChildAt(0);
        }
        return ports;
    }

    private Port[] triangle(GraphEditor editor) {
        Port[] p = insertVertices(editor, new int[][] {{50, 50}, {150, 50}, {100, 150}});
        editor.connect(p[0], p[1]);
        editor.connect(p[1], p[2]);
        editor.connect(p[2], p[0]);
        return p;
    }

    @Test
    void connectsATriangle() {
        // false makes the editor refuse parallel edges.
        GraphEditor editor = new GraphEditor(false);
        triangle(editor);
        Graph g = JGraphConverter.ConvertToUndirectedGraph(editor.getGraph());
        assertEquals(3, g.numberOfVertices());
        assertEquals(3, g.numberOfEdges());
    }

    @Test
    void addsAParallelEdgeOnlyWhenAllowed() {
        for (boolean parallel : new boolean[] {false, true}) {
            GraphEditor editor = new GraphEditor(parallel);
            Port[] p = insertVertices(editor, new int[][] {{50, 50}, {150, 50}});
            editor.connect(p[0], p[1]);
            editor.connect(p[1], p[0]);
            // Connecting the pair the other way round counts as a parallel edge: it is kept only
            // when the editor allows parallel edges.
            assertEquals(parallel ? 2 : 1, JGraphConverter.ConvertToUndirectedGraph(editor.getGraph()).numberOfEdges());
        }
    }

    @Test
    void removingAVertexRemovesItsEdges() {
        GraphEditor editor = new GraphEditor(false);
        Port[] p = triangle(editor);
        // A port's parent is its vertex cell, which is what the popup menu acts on.
        Object vertex = ((DefaultPort)p[0]).getParent();
        ((JMenuItem)editor.createPopupMenu(new Point(50, 50), vertex).getComponent(1)).doClick();
        Graph g = JGraphConverter.ConvertToUndirectedGraph(editor.getGraph());
        assertEquals(2, g.numberOfVertices());
        // Removing one vertex of the triangle takes its two edges with it and leaves only the
        // opposite edge.
        assertEquals(1, g.numberOfEdges());
    }

    private Port[] hyperedge(HyperGraphEditor editor) {
        Port[] p = insertVertices(editor, new int[][] {{50, 50}, {150, 50}, {100, 150}});
        // The edges returned by the three connects are grouped, and the group converts to a single
        // hyperedge.
        editor.group(new Object[] {editor.connect(p[0], p[1]), editor.connect(p[1], p[2]), editor.connect(p[0], p[2])});
        return p;
    }

    @Test
    void groupsThreeConnectsIntoAHyperedge() {
        HyperGraphEditor editor = new HyperGraphEditor();
        hyperedge(editor);
        assertEquals(1, JGraphConverter.ConvertToUndirectedHypergraph(editor.getGraph()).numberOfEdges());
    }

    @Test
    void removingAVertexRemovesItsHyperedge() {
        HyperGraphEditor editor = new HyperGraphEditor();
        Object vertex = ((DefaultPort)hyperedge(editor)[0]).getParent();
        ((JMenuItem)editor.createPopupMenu(new Point(50, 50), vertex).getComponent(1)).doClick();
        // Removing one vertex removes the whole hyperedge, not only the two pairs that touched it.
        assertEquals(0, JGraphConverter.ConvertToUndirectedHypergraph(editor.getGraph()).numberOfEdges());
    }
}

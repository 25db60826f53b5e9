package rentevel.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashSet;
import java.util.Set;

import org.jgraph.graph.CellHandle;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.EdgeRenderer;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphContext;

import rentevel.editor.GraphEditor;

/**
 * Edge view for a hyperedge group, drawn as a filled polygon across its endpoint vertices.
 */
public class HyperEdgeView extends EdgeView{
    public HyperEdgeView(Object cell) {
        super(cell);
        // The custom renderer is what paints the polygon when the group is selected.
        renderer = new HyperEdgeRenderer();
    }
    public CellHandle getHandle(GraphContext context){
        return new GraphEditor.EditorEdgeHandle(this, context);
    }
    public static class HyperEdgeRenderer extends EdgeRenderer {
        /**
         * Shared endpoints collapse in the set, so the three pairwise edges of a triangle give
         * three vertices.
         */
        protected void paintSelectionBorder(Graphics g) {
            // get vertices
            Set verts = new HashSet();
            CellView[] children = view.getChildViews();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof EdgeView) {
                    verts.add(((EdgeView)children[i]).getSource());
                    verts.add(((EdgeView)children[i]).getTarget());
                }
            }
            // A count other than three is printed. The directed branch below reads indices 0 to 2,
            // so it runs only with at least three.
            if (verts.size() != 3)
                System.out.println(" there are " + verts.size() + " vertices for this edgeg roup");

            g.setColor(new Color(1f, 0f, 0f, 0.5f));
            int[] xPoints = new int[verts.size()];
            int[] yPoints = new int[verts.size()];
            // HashSet order is arbitrary, so index 0 is no fixed vertex. That is why the tail is
            // looked up by id below.
            Object[] vertsArray = verts.toArray();
            for (int i = 0; i < vertsArray.length; i++) {
                // Centers are shifted by the renderer's origin so the polygon lands in local
                // coordinates.
                xPoints[i] = (int)(((CellView)vertsArray[i]).getBounds().getCenterX() - getBounds().getX());
                yPoints[i] = (int)(((CellView)vertsArray[i]).getBounds().getCenterY() - getBounds().getY());
            }
            Polygon p = new Polygon(xPoints, yPoints, verts.size());

            // detect if it's directed and fill accordingly
            if (((DefaultGraphCell)view.getCell()).getAttributes().get("tail") != null && verts.size() >= 3) {
                System.out.println("i'm a directed hyperedge!");
                        // pick the two non-tail vertices
                        int ind1 = 0, ind2 = 1;
                        // Tail id is matched against vertex ids; -1 when no vertex matches, and
                        // then the polygon keeps its plain fill.
                        int tailIndex = detectTailIndex((String)((DefaultGraphCell)view.getCell()).getAttributes().get("tail"), vertsArray);
                        // ind1 and ind2 become the two non-tail indices: tail 0 gives 2 and 1,
                        // tail 1 gives 0 and 2, tail 2 gives 0 and 1.
                        if (tailIndex == 0) {
                            ind1 = 2;
                        } else if (tailIndex == 1) {
                            ind2 = 2;
                        }
                        if (tailIndex >= 0) {
                            // get distance between the two non-tail vertices, and project the tail onto that side
                            double bLength = Math.sqrt((xPoints[ind2]-xPoints[ind1]) * (xPoints[ind2]-xPoints[ind1]) +
                                    (yPoints[ind2]-yPoints[ind1]) * (yPoints[ind2]-yPoints[ind1]));
                            // Signed length of the tail's offset from ind1 along side ind1 to ind2.
                            // With ind1 at (0,0), ind2 at (4,0) and the tail at (1,3): bLength 4,
                            // projection 1.
                            double projection = ((xPoints[ind2]-xPoints[ind1]) * (xPoints[tailIndex]-xPoints[ind1]) +
                                    (yPoints[ind2]-yPoints[ind1]) * (yPoints[tailIndex]-yPoints[ind1])) / bLength;

                            // scale to 1, scale to x range of other two
                            int x2 = (int)(xPoints[ind1] + projection / bLength * (xPoints[ind2] - xPoints[ind1]));
                            // The gradient fades from 0.7 alpha at the tail to 0.2 at (x2, y2).
                            int y2 = (int)(yPoints[ind1] + projection / bLength * (yPoints[ind2] - yPoints[ind1]));
                            ((Graphics2D)g).setPaint(new GradientPaint(xPoints[tailIndex], yPoints[tailIndex], new Color(1f, 0f, 0f, 0.7f), x2, y2, new Color(1f, 0f, 0f, 0.2f)));
                        }
            }
            ((Graphics2D)g).fill(p);
        }
        /**
         * Entries are endpoint views whose parent view holds the vertex cell, whose user object is
         * the id.
         */
        private int detectTailIndex(String tailID, Object[] vertsArray) {
            for (int i = 0; i < vertsArray.length; i++) {
                if (tailID.equals(
                        (String)((DefaultGraphCell)(
                        (CellView)vertsArray[i]).getParentView().getCell()).getUserObject()))
                    return i;
            }
            System.err.println("detectTailIndex in HyperEdgeView 230 didn't find tail!");
            return -1;
        }
    }
}

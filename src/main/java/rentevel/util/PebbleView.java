package rentevel.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexRenderer;
import org.jgraph.graph.VertexView;

/**
 * Vertex view drawn as an ellipse labelled with the vertex id. When the cell holds "pebbles"
 * and "maxPebbles", its free pebbles are drawn as small discs inside the ellipse, along its rim.
 */
public class PebbleView extends VertexView {
    protected static PebbleRenderer pebbleRenderer = new PebbleRenderer();

    public PebbleView(Object cell) {
        super(cell);
    }
    public CellViewRenderer getRenderer() {
        return pebbleRenderer;
    }
    /**
     * The colour of the free pebble in each of the maxPebbles slots, null for an empty slot. Here
     * "pebbles" is the number of free pebbles, drawn in the first slots in "pebbleColor".
     */
    protected Color[] getPebbleColors(int maxPebbles) {
        Color[] colors = new Color[maxPebbles];
        int pebbles = ((Integer)getAllAttributes().get("pebbles")).intValue();
        for (int i = 0; i < pebbles; i++) {
            colors[i] = (Color)getAllAttributes().get("pebbleColor");
        }
        return colors;
    }

    public static class PebbleRenderer extends VertexRenderer {
        /**
         * Where each of the maxPebbles slots sits, chosen when first needed in a game (and again
         * when maxPebbles changes): slot i's centre is {x, y} times the vertex's half width and
         * height away from its centre, at the angle (i + pebbleOffsetFrac) * angleIncrement from
         * straight down and at pebbleDistanceScaleLo for even i, pebbleDistanceScaleHi for odd i,
         * so that neighbouring pebbles do not overlap. Set to null when a new game starts.
         */
        public static double[][] pebbleChoices;

        /**
         * The cell's opaque flag; the label itself is kept transparent so that only the
         * ellipse is filled.
         */
        protected boolean filled;

        protected void installAttributes(CellView view) {
            super.installAttributes(view);
            filled = isOpaque();
            setOpaque(false);
            // the ellipse outline replaces the cell's rectangular border
            setBorder(null);
        }

        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D)g;
            Ellipse2D ellipse = new Ellipse2D.Double(0, 0, getWidth() - 1, getHeight() - 1);
            if (filled) {
                g2.setColor(getBackground());
                g2.fill(ellipse);
            }
            super.paint(g);
            g2.setColor(bordercolor != null ? bordercolor : getForeground());
            g2.draw(ellipse);
            paintPebbles(g2);
        }

        protected void paintPebbles(Graphics2D g) {
            Map attributes = view.getAllAttributes();
            if (attributes.get("pebbles") == null || attributes.get("maxPebbles") == null)
                return;
            int maxPebbles = ((Integer)attributes.get("maxPebbles")).intValue();
            if (pebbleChoices == null || pebbleChoices.length != maxPebbles) {
                double increment = ((Double)attributes.get("angleIncrement")).doubleValue();
                double offset = ((Double)attributes.get("pebbleOffsetFrac")).doubleValue();
                double lo = ((Double)attributes.get("pebbleDistanceScaleLo")).doubleValue();
                double hi = ((Double)attributes.get("pebbleDistanceScaleHi")).doubleValue();
                pebbleChoices = new double[maxPebbles][];
                for (int i = 0; i < maxPebbles; i++) {
                    double angle = (i + offset) * increment;
                    double distance = (i % 2 == 0) ? lo : hi;
                    pebbleChoices[i] = new double[] {distance * Math.sin(angle),
                                                     distance * Math.cos(angle)};
                }
            }
            Color[] colors = ((PebbleView)view).getPebbleColors(maxPebbles);
            double radius = ((Double)attributes.get("pebbleRadius")).doubleValue();
            for (int i = 0; i < maxPebbles; i++) {
                if (colors[i] != null) {
                    double x = getWidth() / 2.0 * (1 + pebbleChoices[i][0]);
                    double y = getHeight() / 2.0 * (1 + pebbleChoices[i][1]);
                    Ellipse2D pebble = new Ellipse2D.Double(x - radius, y - radius, 2 * radius, 2 * radius);
                    g.setColor(colors[i]);
                    g.fill(pebble);
                    // outlined, so that neighbouring pebbles stay apart
                    g.setColor(Color.black);
                    g.draw(pebble);
                }
            }
        }

        /**
         * Where the line from the centre towards p crosses the ellipse.
         */
        public Point2D getPerimeterPoint(VertexView view, Point2D source, Point2D p) {
            Rectangle2D bounds = view.getBounds();
            double a = bounds.getWidth() / 2;
            double b = bounds.getHeight() / 2;
            double dx = p.getX() - bounds.getCenterX();
            double dy = p.getY() - bounds.getCenterY();
            if (dx == 0 && dy == 0)
                return new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
            double t = 1 / Math.sqrt(dx * dx / (a * a) + dy * dy / (b * b));
            return new Point2D.Double(bounds.getCenterX() + t * dx, bounds.getCenterY() + t * dy);
        }
    }
}

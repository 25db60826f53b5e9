package rentevel.control;

import graph.Graph;
import graph.undirected.UndirectedGraphEdge;

import java.util.Iterator;

import rentevel.logic.BasicRenteVel;
import rentevel.logic.BasicRenteVel36;
import rentevel.logic.ColoredRenteVel;
import rentevel.logic.EfficientRenteVel;
import rentevel.logic.RenteVel;

/**
 * A mediator between the user (by GraphView, for example) and the computational model.
 * user -&gt; PGControl -&gt; PG
 * user &lt;- PGControl &lt;- PG
 */
public class RenteVelControl {
    /**
     * Subclasses using the no-argument constructor must set both fields themselves, or every
     * forwarding method fails on null.
     */
    protected Graph inputGraph;
    protected RenteVel pg;

    // constructor for subclasses
    public RenteVelControl() {}

    public RenteVelControl(int k, int a, Graph inputGraph, String variant) {
        this.inputGraph = inputGraph;
        // k = 3 with a = 6 always selects the specialized game, whatever variant says, so a null
        // variant is only tolerated here.
        if ((k == 3) && (a == 6)) {
            pg = new BasicRenteVel36(inputGraph.getVerticesSet());
        }
        else if (variant.equals("colors")) {
            pg = new ColoredRenteVel(k, a, inputGraph.getVerticesSet());
        }
        else if (variant.equals("components")) {
            pg = new EfficientRenteVel(k, a, inputGraph.getVerticesSet());
        }
        else {
            // Any variant other than "colors" or "components" builds the basic game, which also
            // plays the "hyper" variant; the assert checks the name only when assertions are enabled.
            assert(variant.equals("basic") || variant.equals("hyper"));
            pg = new BasicRenteVel(k, a, inputGraph.getVerticesSet());
        }
    }

    public void playGame() {
        // Edges are inserted in the input graph's iteration order, each must be an
        // UndirectedGraphEdge, and the per-edge independence results are dropped.
        Iterator edges = inputGraph.getEdges();
        while (edges.hasNext())
            insertEdge((UndirectedGraphEdge)edges.next());
    }

    /**
     * Forwards to pebble game - adds the edge to the underlying directed graph.
     * Returns if the edge was independent or not.
     */
    public boolean insertEdge(UndirectedGraphEdge e) {
        return pg.insertEdge(e);
    }

    /**
     * Forwards to pebble game - returns if the indices corresponding to the given IDs are independent or not.
     */
    public boolean independent(String id1, String id2) {
        return pg.independent(id1, id2);
    }

    public int dof() {
        return pg.dof();
    }

    public RenteVel getRenteVel() {
        return pg;
    }
}

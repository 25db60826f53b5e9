package rentevel.logic;

import java.util.HashSet;
import java.util.Set;

import rentevel.view.VertexConsiderationEvent;

/**
 * Same goal as BasicRenteVel, but specialized for k = 3, a = 6.
 */
public class BasicRenteVel36 extends RenteVel {

    /**
     * The game is played - first, the vertices are added to the graph.  Then, the edges should be added - the edges
     * in the input graph may be given in any arbitrary order.  After each successful insertEdge, the pebble game
     * should have a proof of sparsity.
     */
    public BasicRenteVel36(Set vertices) {
        super(3, 6, vertices);
    }

    public boolean insertEdge(String id1, String id2) {
        // Passes 3 and 5 rather than the 3 and 6 given to super; these values must stay in step
        // with those used in independent.
        return insertEdgeParam(id1, id2, 3, 5);
    }

    public boolean independent(String id1, String id2) {
        // Independent only if the parametrized test passes and each endpoint can still gather a
        // pebble onto every neighbor, with the other endpoint kept safe.
        if (independentParam(id1, id2, 3, 5)) {
            Set set1 = new HashSet();
            set1.add(id2);
            Set set2 = new HashSet();
            set2.add(id1);

            return additionalPebbleOnNeighbor(id1, set1) && additionalPebbleOnNeighbor(id2, set2);
        }
        else
            return false;
    }

    public boolean additionalPebbleOnOutNeighbor(String id, Set safe){
        PebbleVertex v = (PebbleVertex) pebbleGraph.getVertex(id);
        Set safeCopy = new HashSet(safe);
        safeCopy.add(v.getID());

        PebbleVertex[] outVerts = v.getOutPebbleVerts();
        // A vertex with no out-neighbors succeeds; otherwise one out-neighbor yielding a pebble is
        // enough.
        if (outVerts.length == 0)
            return true;

        for (int i=0; i<outVerts.length; i++) {
            if (gatherSinglePebble(outVerts[i], safeCopy))
                return true;
        }
        return false;
    }

    public boolean additionalPebbleOnNeighbor(String id, Set safe){
        PebbleVertex v = (PebbleVertex) pebbleGraph.getVertex(id);
        PebbleVertex[] outVerts = v.getOutPebbleVerts();
        PebbleVertex[] inVerts = v.getInPebbleVerts();

        // An isolated vertex succeeds without any search.
        if (outVerts.length == 0 && inVerts.length == 0)
            return true;

        for (int i=0; i<inVerts.length; i++) {
            clearMarks();
            // Each search gets a fresh copy of safe plus v, so the caller's set is never changed.
            Set safeCopy = new HashSet(safe);
            safeCopy.add(v.getID());
            if (!gatherSinglePebble(inVerts[i], safeCopy)) {
                // Briefly highlight the neighbor whose pebble could not be gathered.
                notify(new VertexConsiderationEvent(inVerts[i].getID(), true));
                notify(new VertexConsiderationEvent(inVerts[i].getID(), false));

                return false;
            }
        }

        for (int i=0; i<outVerts.length; i++) {
            Set safeCopy = new HashSet(safe);
            safeCopy.add(v.getID());

            if (!gatherSinglePebble(outVerts[i], safeCopy)) {
                // Briefly highlight the neighbor whose pebble could not be gathered.
                notify(new VertexConsiderationEvent(outVerts[i].getID(), true));
                notify(new VertexConsiderationEvent(outVerts[i].getID(), false));
                return false;
            }
        }

        return true;
    }
}

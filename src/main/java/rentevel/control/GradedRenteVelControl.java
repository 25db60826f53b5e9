/*
 * Builds a control whose game is a GradedRenteVel over the input graph's vertices, using k, a and
 * a2.
 */
package rentevel.control;

import graph.Graph;

import rentevel.logic.GradedRenteVel;

public class GradedRenteVelControl extends RenteVelControl {
    public GradedRenteVelControl(int k, int a, int a2, Graph inputGraph){
        this.inputGraph = inputGraph;
        pg = new GradedRenteVel(k,a,a2,inputGraph.getVerticesSet());
    }
}

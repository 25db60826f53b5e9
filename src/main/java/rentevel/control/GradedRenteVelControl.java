package rentevel.control;

import graph.Graph;

import rentevel.logic.GradedRenteVel;

public class GradedRenteVelControl extends RenteVelControl {
    public GradedRenteVelControl(int k, int a, int b, Graph inputGraph){
        this.inputGraph = inputGraph;
        // Only the constructed game differs; playing the game and queries are inherited unchanged.
        pg = new GradedRenteVel(k,a,b,inputGraph.getVerticesSet());
    }
}

package rentevel.logic;

import java.util.Set;

public class BasicRenteVel extends RenteVel {

    public BasicRenteVel (int k, int a, Set vertices) {
        // All behaviour is inherited from RenteVel; this class only exposes its constructors.
        super(k, a, vertices);
    }

    public BasicRenteVel (int k, int a, PebbleGraph pebbleGraph) {
        super(k, a, pebbleGraph);
    }

}

/*
 * Names by ID the two endpoints of an edge to reverse.
 */
package rentevel.view;

public class EdgeReversalEvent implements RenteVelEvent
{
  public String id1;
  public String id2;
  public EdgeReversalEvent(String id1, String id2) {
    super();
    this.id1 = id1;
    this.id2 = id2;
  }
}

/*
 * Names the source and target vertex IDs of an edge to insert.
 */
package rentevel.view;

public class EdgeInsertionEvent implements RenteVelEvent
{
  public String source;
  public String target;

  public EdgeInsertionEvent(String s,String t) {
    source = s;
    target = t;
  }
}

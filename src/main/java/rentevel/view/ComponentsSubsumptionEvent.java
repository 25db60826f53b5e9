/*
 * Carries a list of subsumed components; ColoredRenteVelView ignores this event.
 */
package rentevel.view;

import java.util.LinkedList;

public class ComponentsSubsumptionEvent implements RenteVelEvent
{
  public LinkedList subsumedComps;
  public ComponentsSubsumptionEvent(LinkedList comps) {
   subsumedComps=comps;
  }
}

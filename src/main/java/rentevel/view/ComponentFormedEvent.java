/*
 * Carries a newly formed component to listeners; ColoredRenteVelView ignores it.
 */
package rentevel.view;

import rentevel.logic.Component;

public class ComponentFormedEvent implements RenteVelEvent
{
  public Component component;
  public ComponentFormedEvent(Component comp) {
   component=comp;
  }
}

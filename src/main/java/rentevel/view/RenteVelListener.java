package rentevel.view;

import java.util.EventListener;

/** Listener interface that receives RenteVelEvents.
  */
public interface RenteVelListener extends EventListener
{
  /**
   * Receives every event; the views here dispatch on its runtime type with instanceof.
   */
  public void movePerformed(RenteVelEvent e);

}

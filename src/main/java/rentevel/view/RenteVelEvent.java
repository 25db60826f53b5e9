package rentevel.view;

/** Empty marker interface for the events sent to RenteVelListeners.
  */
public interface RenteVelEvent
{
}

/*
 * Signals the start of a graded check; it carries no data.
 */
package rentevel.view;

public class GradedCheckStartEvent implements RenteVelEvent
{
	public GradedCheckStartEvent()
	{
		super();
	}
}

package rentevel.view;

/**
 * A rentevel event that tells us that a vertex is being considered (on) or
 * is no longer considered (off).
 */
public class VertexConsiderationEvent implements RenteVelEvent {
	/**
	 * The vertex ID, as looked up in the game graph by considerVertex.
	 */
	public String id;
	public boolean on;
	
	public VertexConsiderationEvent(String id, boolean on) {
		this.id = id;
		this.on = on;
	}
	
}

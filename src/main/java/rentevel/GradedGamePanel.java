/*
 * Specializes the tabbed game panel for the graded variant by carrying a third parameter a2
 * alongside k and a. initDefaultGraphs picks the menu's graph list from all three values. init
 * builds the menus and a GradedPlayPanel, then adds the play and editor tabs.
 */
package rentevel;

public class GradedGamePanel extends KGamePanel {

    private static String[] internalGraphFiles203 = { "pinning/pinned3.xml",  "pinning/fwcg07Flex.xml", "pinning/fwcg07pinned.xml"};
    private static String[] internalGraphs203 = {
	"Simple pinned bar-slider",  "FWCG 07 flexible bar-slider", "FWCG 07 pinned bar-slider" 
    };

    
    protected int a2;
    
    public GradedGamePanel(int k, int a, int a2){
	super(k, a, "graded");
	this.a2 = a2;
    }
    
    protected void initDefaultGraphs(){
	// Only (2, 0, 3) gets its own graph list; any other values get none.
	if (k == 2 && a == 0 && a2 == 3){
	    internalGraphFiles = internalGraphFiles203;
	    internalGraphs = internalGraphs203;
	}
	else{
	    internalGraphFiles = null;
	    internalGraphs = null;
	}
    }


	public void init() {
		// This must run before initMenu, which fills the Graphs menu from the lists set here; the
		// panel must already sit in a container so getRootPane is not null.
		initDefaultGraphs();
		initMenu();
		playPanel = new GradedPlayPanel(k, a, a2, this);
		System.out.println("about to playPanel.init");
		playPanel.init(getRootPane().getJMenuBar());
		add(playPanel, "Play pebble game");
		add(createEditorPanel(), "Create graph");	   	
	}

    
    
}

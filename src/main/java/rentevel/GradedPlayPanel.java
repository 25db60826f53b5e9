/*
 * Extends the play panel for the graded pebble game with a third parameter a2. It adds an a2 text
 * field beside k and a, validates edits to all three and pushes them back to the owning
 * GradedGamePanel so its graph menu follows. It builds the graded view and control, and gives its
 * own outcome messages for (2, 0, 3).
 */
package rentevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rentevel.control.GradedRenteVelControl;
import rentevel.view.GradedRenteVelView;
import rentevel.view.RenteVelView;

public class GradedPlayPanel extends KPlayPanel {
    
    protected int a2;
    protected JTextField a2Field;
    public GradedPlayPanel (int k, int a, int a2, GradedGamePanel gp){
        super(k, a, "graded", gp);
        this.a2 = a2;
	
    }


    protected JPanel initKAPanel(){
        JPanel kaPanel = super.initKAPanel();		
	JPanel a2Panel = new JPanel();
	a2Field = new JTextField(Integer.toString(a2), 2);
	a2Field.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){ updateKA(); }
	    });
	a2Panel.add(a2Field);
	kaPanel.add(a2Panel);
	return kaPanel;
    }
    
    
    protected void checkSuccess(){
        // Degrees of freedom are free pebbles minus a; for example 5 free pebbles with a = 0
        // reports "5 degrees of freedom.", and exactly 1 uses the singular wording.
        int numberDOF =
            renteVelControl.getRenteVel().numberOfFreePebbles()
            - a;
        String dof;
        if (numberDOF == 1)
            dof = "one degree of freedom.";
        else
            dof = Integer.toString(numberDOF) + " degrees of freedom.";
        // Only (2, 0, 3) gets the pinned/flexible messages, split by whether any edge was rejected
        // and whether the game is tight; any other parameters fall back to the parent's check.
        if (k == 2 && a == 0 && a2 == 3) {
            if (renteVelControl.getRenteVel().numberOfRejectedEdges() == 0) {
                if (renteVelControl.getRenteVel().isTight()) {
                    JOptionPane.showMessageDialog(this,
                        "Minimally pinned.");
                }
                else {
                    JOptionPane.showMessageDialog(this,
                        "Flexible with " + dof);
                }
            }
            else {
                if (renteVelControl.getRenteVel().isTight()) {
                    JOptionPane.showMessageDialog(this,
                        "Pinned with overconstraints.");
                }
                else {
                    JOptionPane.showMessageDialog(this,
                        "Flexible with overconstrained regions; has " +
                        dof);
                }
            }
        }
	else super.checkSuccess();

    }

    protected void updateKA(){
	int prevK = k;
	int prevA = a;
	int prevA2 = a2;
	try {
	    k = Integer.parseInt(kField.getText());
	    a = Integer.parseInt(aField.getText());
	    a2 = Integer.parseInt(a2Field.getText());
	    System.out.println("updateKA to ("+k+", "+a+", "+a2+")");
	    // Accepted ranges are 0 <= a < 2k and k <= a2 < 2k; for example, k = 2 allows a in 0..3
	    // and a2 in 2..3. Out-of-range values take the parse-error path, which restores the
	    // previous values and field texts.
	    if (a<0 || a>=2*k || a2<k || a2>=2*k) throw new NumberFormatException();
	    gamePanel.k = k;
	    gamePanel.a = a;
	    ((GradedGamePanel)gamePanel).a2 = a2;
	    // The graph lists are recomputed and the menu is rebuilt before reset.
	    gamePanel.initDefaultGraphs();
	    gamePanel.setInternalGraphs();
	    reset();
	}
	catch (NumberFormatException exception) {
	    k = prevK;
	    a = prevA;
	    a2 = prevA2;
	    kField.setText(Integer.toString(k));
	    aField.setText(Integer.toString(a));
	    a2Field.setText(Integer.toString(a2));
	}
    }

    protected RenteVelView newView(){
        return new GradedRenteVelView(graph, k, a, a2);
    } 
    
    
    protected void initPGControl(){
        renteVelControl = new GradedRenteVelControl(k, a, a2, getGraph());
    }

}

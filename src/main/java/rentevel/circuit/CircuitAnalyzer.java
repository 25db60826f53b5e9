package rentevel.circuit;

import graph.io.GraphFileReader;
import graph.undirected.UndirectedGraph;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Iterator;

import rentevel.logic.Component;

/**
 * Utility class that analyzes circuits in a statically rigid graph.
 */
public class CircuitAnalyzer
{
	
	/** Where log writes: standard output, or the log file named on the command line. */
	private static PrintStream logStream = System.out;
	
	/**
	 * Analyzes circuits in a graph for (k,a) pebble game.
	 * 
	 * @return the degrees of freedom left after playing the game
	 */
	public static int analyzeCircuits(UndirectedGraph g, int k, int a) {
		// play the game
		CircuitGameControl pgc = new CircuitGameControl(k, a, g);
		// The game must be played first, since dof, the component count and the dependency count
		// all reflect the inserted edges.
		pgc.playGame();
		log("CIRCUIT ANALYSIS FOR (" + k + ", " + a + ")");
		log(pgc.dof() + " degrees of freedom " +
				"with " + pgc.numberOfComponents() + " components " +
				"and " + pgc.numberOfDependencies() + " dependencies.");
		logComponents(pgc);
		// Each circuit is rebuilt here by gathering pebbles again for every rejected edge, so this
		// step costs more than the logging above.
		logCircuits(pgc);
		return pgc.dof();
	}
	
	private static void logComponents(CircuitGameControl pgc) {
		Iterator comps = pgc.getComponents();
		while (comps.hasNext()) {
			log(((Component)comps.next()).toString());
		}
	}
	
	private static void logCircuits(CircuitGameControl pgc) {
		Iterator circuits = pgc.getCircuits();
		while (circuits.hasNext()) {
			log(((Circuit)circuits.next()).toString());
		}
	}
	
	public static void log(String s) {
		logStream.println(s);
	}
	
	public static void main(String[] args) throws FileNotFoundException {
		try {
			// Expects k, a and a graph file path, in that order; only a non-integer k or a is
			// reported.
			int k = Integer.parseInt(args[0]);
			int a = Integer.parseInt(args[1]);
			UndirectedGraph g = (UndirectedGraph)GraphFileReader.ParseGraphXML(args[2]);
			
			if (args.length > 3) {
				System.out.println("logging to file");
				logStream = new PrintStream(args[3]);
			}
			
			analyzeCircuits(g, k, a);
		} catch (NumberFormatException e) {
			System.err.println("option must be an integer");
		}
	}

}

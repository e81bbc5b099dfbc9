import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Window listing the stocks loaded from one data file. This object handles the Quit button, both
 * checkboxes and window closing itself.
 */
public class DowJones extends Frame implements ActionListener, ItemListener, WindowListener {

    /* CLASS VARIABLES */
    private static PrintWriter stdErr = new PrintWriter(System.err, true);
    private static PrintWriter stdOut = new PrintWriter(System.out, true);

    /* INSTANCE VARIABLES */
    private StockDB stockDB = new StockDB();

    private List lstStocks = new List();

    /**
     * Grouping makes the two checkboxes act as radio buttons, so one display mode is always
     * selected; cbAll starts selected to match the displayAll() call at startup.
     */
    private CheckboxGroup cbg = new CheckboxGroup();
    private Checkbox cbAll = new Checkbox( "Display all stock information", cbg, true );
    private Checkbox cbHighest = new Checkbox( "Display stock with highest percent change", cbg, false );

    private Label lAverage = new Label("");

    private Button bQuit = new Button("Quit");

    public DowJones(String fileName) {
	try {
	    initComponents();
	    // Fields are separated by underscores; StringTokenizer treats a run of underscores as a
	    // single separator.
	    load(stockDB, fileName, "_");
	} catch(Exception e) {
	    stdErr.println(e.toString());
	}
	// The window is shown only if at least one record loaded, which also keeps avgPctChange from
	// dividing by zero. Otherwise the program exits with status 0.
	if (stockDB.size() > 0) {
	    stdOut.println(fileName + " loaded");
	    displayAll();
	    displayAverage();
	    setVisible(true);
	} else {
	    stdOut.println("Database is empty");
	    System.exit(0);
	}
    }

    public void initComponents() throws Exception {
	setBackground(new Color(204, 204, 204));
	setTitle("Homework 7: Dow Jones");
	setLocation(new Point(0, 0));
	setSize(new Dimension(600, 400));
	// The top half holds the stock list and the bottom half holds the control panel.
	setLayout(new GridLayout(2,1));

	add(lstStocks);

	Panel panel = new Panel();
	panel.setLayout(new GridLayout(4,1));
	panel.add(cbAll);
	panel.add(cbHighest);
	panel.add(lAverage);
	panel.add(bQuit);
	add(panel);

	bQuit.addActionListener(this);
	cbAll.addItemListener(this);
	cbHighest.addItemListener(this);
	addWindowListener(this);
    }

    /**********************************
       Implementation of WindowListener
    ***********************************/
    public void windowClosing(WindowEvent evt) {
        setVisible(false);
        dispose();
        System.exit(0);
    }

    // unsupported methods from WindowListener
    public void windowClosed(WindowEvent evt) {}
    public void windowActivated(WindowEvent evt) {}
    public void windowDeactivated(WindowEvent evt) {}
    public void windowIconified(WindowEvent evt) {}
    public void windowDeiconified(WindowEvent evt) {}
    public void windowOpened(WindowEvent evt) {}

    /**********************************
       Implementation of ItemListener
    ***********************************/
    public void itemStateChanged(ItemEvent evt) {
	// Checkboxes are told apart by label text, so the two labels must stay different. Only
	// SELECTED events act; the event for the box losing selection is ignored.
	if ( ((Checkbox) evt.getSource()).getLabel().equals( cbAll.getLabel() ) ) {
	    if (evt.getStateChange() == ItemEvent.SELECTED) displayAll();
	} else { //cbHighest
	    if (evt.getStateChange() == ItemEvent.SELECTED) displayHighest();
	}
    }

    /**********************************
       Implementation of ActionListener
    ***********************************/
    public void actionPerformed(ActionEvent evt) {
	// Quit ends the whole JVM, the same as closing the window.
	setVisible(false);
	dispose();
	System.exit(0);
    }

    /* loads StockDB from file "fileName"
     * the fields of each stock entry are separated by any of
     * the delimiters specified in "delimiters"
     */
    public static void load(StockDB stockDB, String fileName, String delimiters) throws IOException {
	// A missing file is reported and leaves stockDB empty. A malformed line, or a record beyond
	// capacity(), stops reading; records read before it stay loaded.
	BufferedReader in = null;

        try {
	    try {
		in = new BufferedReader(new FileReader(fileName));
	    } catch (FileNotFoundException e) {
		stdErr.println(e.toString());
		return;
	    } 
	    stockDB.load(in, delimiters);
	    }
            catch (StockFormatException e) {
		stdErr.println(e.toString());
	    }
	    catch (ArrayIndexOutOfBoundsException e) {
		stdErr.println("Database too large." +
				   "  Loaded first " + stockDB.capacity() + " records.\n");
	}
	// Reached only when the file was opened, because a missing file returns above.
	in.close();
    }

    /* displays all stocks in window.
     * before display, old items in display must be erased.
     */
    private void displayAll() {
	// Clearing first keeps repeated toggling from appending duplicate rows.
	lstStocks.removeAll();
	for (int i = 0; i < stockDB.size(); i++) {
	    lstStocks.add(stockDB.get(i).toString());
	}
    }

    private void displayAverage() {
	lAverage.setText("Average percent price change is: " + avgPctChange(stockDB));
    }

    /* erases current display and only displays
     * stock with highest percent change in display
     */
    private void displayHighest() {
	lstStocks.removeAll();

	// only if there is at least one stock
        if (stockDB.size() > 0)
	    lstStocks.add(stockDB.get( highestPriceChange(stockDB)).toString());
    }

    // FIND AND RETURN INDEX TO STOCK WITH HIGHEST PERCENT CHANGE
    public static int highestPriceChange(StockDB stockDB) {

        // Ranks by getPctChange(), the highest gain first. Ties keep the earlier index, and an
        // empty database yields 0. Example: percent changes 3.0, -9.0, 3.0 give index 0.
        int h = 0; // idx of elem with highest percent change so far
        int size = stockDB.size();
	
	for (int i = 1; i < size; i++) // skip 0th elem
	    if ( stockDB.get(i).getPctChange() >
		 stockDB.get(h).getPctChange() )
                // stockDB[i] has highest percent change so far
		h = i;

        return h;
    }

    // COMPUTE AND RETURN AVERAGE PERCENT CHANGE
    // TO CHECK HOW THE STOCK MARKET BEHAVED
    // 0.000 -> stable, > 0 -> bullish, < 0 -> bearish
    public static double avgPctChange(StockDB stockDB) {

        double sumPctChange = 0.0;
	
	// compute sum of percent changes
        int size = stockDB.size();
	// Example: 1.5, -0.5 and 2.0 sum to 3.0, so the average is 1.0. With size 0 the result is NaN
	// (0.0/0).
	for (int i=0; i<size; i++)
	    sumPctChange = sumPctChange + stockDB.get(i).getPctChange();
	
	// return average percent change
        return sumPctChange / size;
    }
    
    /* Read command-line parameter
     * args[0] is the name of the data file.
     */
    public static void main( String args[] ) {
	try {
        // A run with no argument makes args[0] throw, and the catch prints the usage line.
        new DowJones(args[0]);
	} catch (ArrayIndexOutOfBoundsException e) {
	    stdErr.println("\nusage: java.exe -jar hw7exe.jar <data file>\n");
	}
    }
}

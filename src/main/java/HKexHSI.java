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
 * Window listing the stocks loaded from one data file. The same object listens for the Quit
 * button, both checkboxes and window closing.
 */
public class HKexHSI extends Frame implements ActionListener, ItemListener, WindowListener {

    /* CLASS VARIABLES */
    private static PrintWriter stdErr = new PrintWriter(System.err, true);
    private static PrintWriter stdOut = new PrintWriter(System.out, true);

    /* INSTANCE VARIABLES */
    private StockDB stockDB = new StockDB();

    private List lstStocks = new List();

    /**
     * The group makes the checkboxes exclusive, so exactly one view is selected; cbAll starts
     * selected because the constructor calls displayAll().
     */
    private CheckboxGroup cbg = new CheckboxGroup();
    private Checkbox cbAll = new Checkbox( "Display all stock information", cbg, true );
    private Checkbox cbHighest = new Checkbox( "Display stock with highest percent change", cbg, false );

    private Label lAverage = new Label("");

    private Button bQuit = new Button("Quit");

    public HKexHSI(String fileName) {
	try {
	    initComponents();
	    // Fields are separated by underscores; StringTokenizer treats consecutive underscores as
	    // one separator.
	    load(stockDB, fileName, "_");
	} catch(Exception e) {
	    stdErr.println(e.toString());
	}
	// The frame appears only when at least one stock loaded, so avgPctChange never divides by zero
	// here. An empty database exits with status 0.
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
	setTitle("Assignment 1: Stock Exchange Hong Kong");
	setLocation(new Point(0, 0));
	setSize(new Dimension(600, 400));
	// Two equal rows: the stock list on top and the control panel below.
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
	// The source is matched by its label text, so both labels must remain distinct. Only SELECTED
	// triggers a redraw; the deselection event of the other box does nothing.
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
	// Quit terminates the JVM, just like closing the window.
	setVisible(false);
	dispose();
	System.exit(0);
    }

    /* loads StockDB from file "fileName"
     * the fields of each stock entry are separated by any of
     * the delimiters specified in "delimiters"
     */
    public static void load(StockDB stockDB, String fileName, String delimiters) throws IOException {
	// A missing file is reported and returns with stockDB empty. A bad line, or overflow past
	// capacity(), ends reading; stocks added before it remain.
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
	// Only reached after the file opened, since FileNotFoundException returns early.
	in.close();
    }

    /* displays all stocks in window.
     * before display, old items in display must be erased.
     */
    private void displayAll() {
	// Clearing first stops repeated mode switches from stacking duplicate rows.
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
	// Example: 1.5, -0.5 and 2.0 sum to 3.0, giving 1.0. An empty database gives NaN (0.0/0).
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
	    // With no argument, args[0] throws and the usage line is printed instead.
	    new HKexHSI(args[0]);
	} catch (ArrayIndexOutOfBoundsException e) {
	    stdErr.println("\nusage: java.exe -jar asgn1exe.jar <data file>\n");
	}
    }
}

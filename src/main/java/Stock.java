import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * One parsed line of the data file; fields are set only in the constructor.
 */
public class Stock {

    // INSTANCE VARIABLES
    private String symbol; // ticker symbol
    private String name; // company name
    private double currPrice; // current price
    private double delta; // price change
    private double pctChange; // % change
    private double highestPrice;
    private double lowestPrice;
    private double volume;

    /* Constructor
       that initializes an instance of the Stock class
       from the provided line of the data file
       expects the line parameters to be separated by delimiters (String)
       those separate string tokens are assigned to the corresponding
       instance variables.

       Use StringTokenizer to process line
    */
    public Stock(String line, String delimiters) throws StockFormatException {
	// A line needs exactly eight fields in this order, and the last six must parse as doubles.
	// Missing, extra or non-numeric fields all raise StockFormatException carrying the whole line.
	// Each delimiter character splits fields, so a name cannot contain one.
	StringTokenizer tokenizer = new StringTokenizer(line, delimiters);
	try {
	    this.symbol = tokenizer.nextToken();
	    this.name = tokenizer.nextToken();
	    this.currPrice = Double.parseDouble(tokenizer.nextToken());
	    this.delta = Double.parseDouble(tokenizer.nextToken());
	    this.pctChange = Double.parseDouble(tokenizer.nextToken());
	    this.highestPrice = Double.parseDouble(tokenizer.nextToken());
	    this.lowestPrice = Double.parseDouble(tokenizer.nextToken());
	    this.volume = Double.parseDouble(tokenizer.nextToken());
	    // read all expected tokens, yet
	    // still has more tokens on the line?
	    if ( tokenizer.hasMoreTokens() ) throw new StockFormatException(line);
	}
	catch (NoSuchElementException e)
	    {throw new StockFormatException(line);}
	catch (NumberFormatException e) {throw new StockFormatException(line);}
    }

    // ACCESSORS
    public String getSymbol() { return symbol; }
    public String getName() { return name; }
    public double getCurrPrice() { return currPrice; }
    public double getDelta() { return delta; }
    public double getPctChange() { return pctChange; }
    public double getHighestPrice() { return highestPrice; }
    public double getLowestPrice() { return lowestPrice; }
    public double getVolume() { return volume; }

    /* toString
       returns a string representation of this Stock
       such that output is easily legible,
       tokens are separated by space
    */
    public String toString() {
	// Fields are joined by single spaces, so a name containing spaces cannot be split back apart
	// from this text.
	return getSymbol() + " " + getName() + " " + getCurrPrice() +
		   " " + getDelta() + " " + getPctChange() + " " + getHighestPrice() +
		   " " + getLowestPrice() + " " + getVolume();
    }
}

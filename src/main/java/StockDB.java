import java.io.BufferedReader;
import java.io.IOException;

public class StockDB {
    private Stock[] database = new Stock[CAPACITY];
    private static final int CAPACITY = 31;
    /**
     * size is the next free slot; slots from size up to 30 hold null.
     */
    private int size = 0; // size of database => index to ready to use "slot"

    /* Accesses the i-th stock of this StockDB.
     * Throws ArrayIndexOutOfBoundsException if either i < 0 or i >= capacity
     */
    public Stock get(int i) throws ArrayIndexOutOfBoundsException {
	// Checked only against the array bounds, not size; an index in [size, 31) returns null.
	return database[i];
    }
    // Returns the maximum number of stocks that this StockDB can hold.
    public int capacity()
    {
	return CAPACITY;
    }

    // Returns the number of stocks this StockDB currently contains.
    public int size() {
	return size;
    }

    /* Adds stock to this StockDB; this StockDB grows by one.
     * Throws ArrayIndexOutOfBoundsException if this StockDB already
     * contains "capacity" number of stocks.
     * Returns true otherwise.
     */
    public boolean add(Stock stock) throws ArrayIndexOutOfBoundsException {
	// Storing before incrementing means that on overflow the exception is thrown before size
	// changes, so size stays at 31.
	database[size] = stock;
	size++;
	return true;
    }

    /* Changes the size of this StockDB
     * The value is not checked against 0 or the capacity.
     */
    public void setSize(int size) {
	this.size = size;
    }

    /* Returns the string representation of the stocks in this StockDB.
     * Uses the toString() method of the class Stock
     * Each stock appears on its own line
     */
    public String toString() {
	// Requires at least one stock.
	String result = get(0).toString();
	int size = size();
	for (int i=1; i<size; i++) {
	    result = result + "\n" + get(i);
	}
	return result;
    }
    
    // Loads the data from an open and valid bufferedReader.
    // Adds the stock to this StockDB
    // This is the only method in StockDB that calls add
    public void load(BufferedReader in, String delimiters) throws IOException, StockFormatException, ArrayIndexOutOfBoundsException {
	// Each line becomes one Stock. A bad line or an overflow aborts the loop, and earlier stocks
	// remain.
	while (in.ready()) {
	    this.add(new Stock(in.readLine(),delimiters));
	}
    }
}

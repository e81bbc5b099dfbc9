/*
 * Unit tests for how a Stock is parsed from one delimited line and how StockDB stores stocks.
 * StockDB holds at most 31 stocks, and a load stops at the first malformed line but keeps the
 * lines before it. The db helper builds small databases that StockWindowTest also uses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import org.junit.Test;

/** The parsing and storage rules that both programs load their data through. */
public class StockDBTest {

    @Test
    public void stockTakesExactlyEightFieldsInOrder() {
	assertEquals("S Some Name 1.0 2.0 3.0 4.0 5.0 6.0", new Stock("S_Some Name_1_2_3_4_5_6", "_").toString());
	// With "_;" each of the two characters separates fields, so this mixed line still gives eight
	// fields.
	assertEquals("S N 1.0 2.0 3.0 4.0 5.0 6.0", new Stock("S_N;1;2_3_4_5_6", "_;").toString());
	for (String bad : new String[] {"S_N_1_2_3_4_5", "S_N_1_2_3_4_5_6_7", "S_N_1_x_3_4_5_6"}) {
	    try {
		new Stock(bad, "_");
		fail(bad);
	    } catch (StockFormatException e) {
		// The message is built only from the offending line's text.
		assertEquals(new StockFormatException(bad).getMessage(), e.getMessage());
	    }
	}
    }

    @Test
    public void addPastCapacityThrowsAndKeepsSize() {
	String[] full = new String[31];
	// Filling all 31 slots reaches the limit.
	Arrays.fill(full, "0_0");
	StockDB db = db(full);
	try {
	    db.add(new Stock("S_N_1_2_3_4_5_6", "_"));
	    fail();
	} catch (ArrayIndexOutOfBoundsException e) {
	    // The failed add leaves the count unchanged.
	    assertEquals(31, db.size());
	}
    }

    @Test
    public void loadKeepsTheStocksBeforeABadLine() throws Exception {
	StockDB db = new StockDB();
	try {
	    db.load(new BufferedReader(new StringReader("A_N_1_2_3_4_5_6\nB_N_1_2\nC_N_1_2_3_4_5_6\n")), "_");
	    fail();
	} catch (StockFormatException e) {
	    // Only "A" was stored; "C" after the bad line was never read.
	    assertEquals(1, db.size());
	    assertEquals("A", db.get(0).getSymbol());
	}
    }

    /** A database of one stock per "priceChange_percentChange" pair. */
    static StockDB db(String... changes) {
	StockDB db = new StockDB();
	// The pair fills fields four and five, e.g. "0_3" gives "S_N_1_0_3_1_1_1".
	for (String c : changes) db.add(new Stock("S_N_1_" + c + "_1_1_1", "_"));
	return db;
    }
}

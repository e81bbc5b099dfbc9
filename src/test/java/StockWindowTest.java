/*
 * Drives each of the two window programs through its real AWT frame, once per parameter row,
 * checking the listed rows, the "highest" and "all" views, the average label, quitting and load
 * errors. Expected rows are rebuilt from the sample file with Stock.toString, so they follow
 * Stock's own parsing. Tests on exit codes and printed output start a child JVM whose main opens
 * the frame, prints its list and presses Quit. The frame layout is assumed: component 0 is the
 * list, and component 1 is a panel with the two checkboxes at 0 and 1, the average label at 2 and
 * Quit at 3.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/** The jobs of both programs, run through their own windows; they need a display (Xvfb). */
@RunWith(Parameterized.class)
public class StockWindowTest {

    /**
     * The name "{0}" labels each run with its class; the columns map in order onto the four fields
     * below.
     */
    @Parameters(name = "{0}")
    public static Object[][] programs() {
	return new Object[][] {
	    {"DowJones", "Homework 7: Dow Jones", "hw7exe.jar", "data/dowjones.txt"},
	    {"HKexHSI", "Assignment 1: Stock Exchange Hong Kong", "asgn1exe.jar", "data/hkexhsi.txt"}};
    }

    @Parameter(0) public String program;
    @Parameter(1) public String title;
    @Parameter(2) public String jar;
    @Parameter(3) public String sample;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Frame frame;

    @After
    public void close() {
	// Tests that only start a child never open a frame here, so frame may be null.
	if (frame != null) frame.dispose();
    }

    @Test
    public void startListsEveryStockAndTheAverage() throws Exception {
	open();
	assertTrue(frame.isShowing());
	assertEquals(title, frame.getTitle());
	String[] lines = lines(sample);
	assertArrayEquals(rows(lines), list(frame).getItems());
	double sum = 0;
	for (String line : lines) sum += new Stock(line, "_").getPctChange();
	// The mean is joined to the text with Java's default double formatting, so the program must
	// print it the same way.
	assertEquals("Average percent price change is: " + sum / lines.length,
		     ((Label) control(frame, 2)).getText());
    }

    @Test
    public void highestShowsOnlyTheLargestPercentChange() throws Exception {
	open();
	select(1);
	Stock top = null;
	for (String line : lines(sample)) {
	    Stock stock = new Stock(line, "_");
	    // The strict ">" keeps the earliest of equal percent changes.
	    if (top == null || stock.getPctChange() > top.getPctChange()) top = stock;
	}
	assertArrayEquals(new String[] {top.toString()}, list(frame).getItems());
    }

    @Test
    public void allShowsEveryStockAgain() throws Exception {
	open();
	select(1);
	select(0);
	assertArrayEquals(rows(lines(sample)), list(frame).getItems());
    }

    @Test
    public void quitEndsTheProgramWithZero() throws Exception {
	// If Quit left the frame open, the AWT event thread would keep the child alive until run's
	// time limit fails the test.
	assertEquals("0", run(StockWindowTest.class.getName(), program, sample)[0]);
    }

    @Test
    public void aStartWithoutDataPrintsWhyAndEnds() throws Exception {
	String[] r = run(program);
	assertEquals("0", r[0]);
	// With no argument, the usage text goes to stderr and the exit status is still 0.
	assertTrue(r[2], r[2].contains("usage: java.exe -jar " + jar + " <data file>"));
	// Both a missing path and an empty file must report an empty database on stdout.
	for (String file : new String[] {tmp.getRoot() + "/missing.txt", write().getPath()}) {
	    r = run(program, file);
	    assertEquals("0", r[0]);
	    assertEquals("Database is empty\n", r[1]);
	}
    }

    @Test
    public void badDataStopsTheLoadAndKeepsTheLinesBefore() throws Exception {
	String[] lines = lines(sample);
	String good = lines[0], after = lines[1];
	// Too few fields, too many fields, and a non-numeric field.
	for (String bad : new String[] {"X_Short_1_2_3_4_5", "X_Long_1_2_3_4_5_6_7", "X_Word_1_2_three_4_5_6"}) {
	    String[] r = loadInChild(write(good, bad, after));
	    assertTrue(r[2], r[2].contains("Data received:\n" + bad + "\n"));
	    // Only the good line is listed, so the line after the bad one was not loaded.
	    assertArrayEquals(rows(good), listed(r));
	}
	// 32 valid lines, one more than the database holds.
	String[] many = new String[32];
	for (int i = 0; i < many.length; i++) many[i] = "S" + i + "_Name " + i + "_1_2_3_4_5_6";
	String[] r = loadInChild(write(many));
	assertTrue(r[2], r[2].contains("Database too large.  Loaded first 31 records."));
	assertArrayEquals(rows(Arrays.copyOf(many, 31)), listed(r));
    }

    @Test
    public void highestPriceChangeRanksByPercentChangeAndTheFirstWinsATie() throws Exception {
	// "0_3" and "1_3" tie at a percent change of 3, so index 0 beats index 2.
	assertEquals(0, call("highestPriceChange", StockDBTest.db("0_3", "0_-9", "1_3")));
	// An empty database also yields index 0.
	assertEquals(0, call("highestPriceChange", new StockDB()));
    }

    @Test
    public void avgPctChangeIsTheMean() throws Exception {
	// (1.5 - 0.5 + 2) / 3 = 1.0.
	assertEquals(1.0, (double) call("avgPctChange", StockDBTest.db("0_1.5", "0_-0.5", "0_2")), 1e-9);
    }

    /** Child JVM entry: opens the window as main does, prints its rows, then presses Quit. */
    public static void main(String[] args) throws Exception {
	// args[0] is the program class and args[1] the data path, the same constructor that open uses.
	Frame f = (Frame) Class.forName(args[0]).getConstructor(String.class).newInstance(args[1]);
	for (String row : list(f).getItems()) System.out.println(row);
	Button quit = (Button) control(f, 3);
	// Dispatching the event runs Quit's action listeners without a pointer.
	quit.dispatchEvent(new ActionEvent(quit, ActionEvent.ACTION_PERFORMED, quit.getLabel()));
    }

    private void open() throws Exception {
	frame = (Frame) Class.forName(program).getConstructor(String.class).newInstance(sample);
    }

    private static java.awt.List list(Frame f) {
	return (java.awt.List) f.getComponent(0);
    }

    private static Component control(Frame f, int i) {
	return ((Panel) f.getComponent(1)).getComponent(i);
    }

    private void select(int i) {
	Checkbox cb = (Checkbox) control(frame, i);
	// Delivers a SELECTED change to the checkbox's item listeners.
	cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(), ItemEvent.SELECTED));
    }

    private Object call(String method, StockDB db) throws Exception {
	// invoke(null, ...) requires a public static method taking one StockDB.
	return Class.forName(program).getMethod(method, StockDB.class).invoke(null, db);
    }

    private String[] loadInChild(File file) throws Exception {
	String[] r = run(StockWindowTest.class.getName(), program, file.getPath());
	// The child's stderr serves as the failure message, so a crash shows its trace.
	assertEquals(r[2], "0", r[0]);
	return r;
    }

    /** The rows a child listed: its stdout after the "loaded" line. */
    private static String[] listed(String[] r) {
	// split drops trailing empty strings, so the final newline adds no row.
	String[] out = r[1].split("\n");
	return Arrays.copyOfRange(out, 1, out.length);
    }

    /** Runs a main class in a child JVM; returns its exit code, stdout and stderr. */
    private String[] run(String mainClass, String... args) throws Exception {
	ArrayList<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
		"-cp", System.getProperty("java.class.path"), mainClass));
	cmd.addAll(Arrays.asList(args));
	File out = tmp.newFile(), err = tmp.newFile();
	Process p = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err).start();
	// A child that does not end within 30 seconds is killed, and the test fails instead of
	// hanging.
	if (!p.waitFor(30, TimeUnit.SECONDS)) {
	    p.destroyForcibly();
	    fail(mainClass + " did not end");
	}
	// Index 0 holds the exit code as text, 1 holds stdout and 2 holds stderr; exitValue is safe to
	// read because waitFor returned true.
	return new String[] {"" + p.exitValue(), Files.readString(out.toPath()), Files.readString(err.toPath())};
    }

    private File write(String... lines) throws Exception {
	File f = tmp.newFile();
	// Each line is followed by the platform line separator.
	Files.write(f.toPath(), Arrays.asList(lines));
	return f;
    }

    private static String[] lines(String path) throws Exception {
	return Files.readAllLines(new File(path).toPath()).toArray(new String[0]);
    }

    private static String[] rows(String... lines) {
	String[] rows = new String[lines.length];
	// Uses the same "_" delimiter as the data files.
	for (int i = 0; i < lines.length; i++) rows[i] = new Stock(lines[i], "_").toString();
	return rows;
    }
}

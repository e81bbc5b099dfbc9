/**
 * Unchecked exception for a rejected stock line; its message shows the received line, then the
 * expected eight fields: two strings, six doubles.
 */
public class StockFormatException extends IllegalArgumentException {
    public StockFormatException(String data) {
	super(
	      "Data received:\n" +
	      data + "\n" +
	      "Format expected:\n" +
	      "[symbol:String] [name:String]" +
	      " [currPrice:double]" + " [delta:double]" + " [pctChange:double]" +
	      " [highestPrice:double]" + " [lowestPrice:double]" + " [volume:double]"
	);
    }
}

/*
 * Offers a static log call whose empty body ignores every message.
 */
package zalravik.words2grid.csv;

public class Logger {	
	public static void log(String msg){
	}
}

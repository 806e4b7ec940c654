package zalravik.words2grid.csv;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * A very simple CSV reader.
 */
public class CsvReader {

	private BufferedReader reader;
	private char separator;
	private char quote;
	private int skipLines;
	private boolean headerSkipped;
	private boolean hasMore = true;

	/**
	 * Constructs CsvReader using a comma for the separator.
	 * 
	 * @param reader
	 *            the reader to an underlying CSV source.
	 */
	public CsvReader(Reader reader) {
		this(reader, ',', '"', 0);
	}

	/**
	 * Constructs CsvReader with supplied separator and quote char.
	 * 
	 * @param reader
	 *            the reader to an underlying CSV source.
	 * @param separator
	 *            the delimiter to use for separating entries
	 * @param quote
	 *            the character to use for quoted elements
	 * @param skipLines
	 *            the number of lines to skip from the start of the file
	 */
	public CsvReader(Reader reader, char separator, char quote, int skipLines) {
		this.reader = new BufferedReader(reader);
		this.separator = separator;
		this.quote = quote;
		this.skipLines = skipLines;
	}

	/**
	 * Parses an incoming String and returns an array of elements.
	 * 
	 * @param nextLine
	 *            the string to parse
	 * @return the separator-tokenized list of elements, or null if nextLine is null
	 */
	private String[] parseLine(String nextLine){
		if (nextLine == null) {
			return null;
		}

		List<String> tokensOnThisLine = new ArrayList<String>();

		String currCsvToken = "";

		// An odd count means the parser is inside a quoted element.
		int notProcessedQuotes = 0;

		while (true) {
			if ((notProcessedQuotes % 2) != 0) {
				// a quoted element continues on the next line
				currCsvToken += "\n";
				// Rejoins a quoted element split by a line break, keeping the break as "\n".
				nextLine = readLine();

				// End of input inside quotes keeps the partial token, ending in "\n".
				if (nextLine == null)
					break;
			}

			for (int i = 0; i < nextLine.length(); i++) {
				char currChar = nextLine.charAt(i);

				if (currChar == quote) {
					if ((notProcessedQuotes % 2) != 0 && nextLine.length() > (i + 1)
							&& nextLine.charAt(i + 1) == quote) {
						// A doubled quote inside quotes yields one quote, so "a""b" gives a"b.
						currCsvToken += nextLine.charAt(i + 1);

						i++;
					} else {
						notProcessedQuotes += 1;

						// A quote past index 2 with no separator on either side is kept as text
						// but still toggles the quoted state.
						if (i > 2 && nextLine.charAt(i - 1) != separator
								&& nextLine.length() > (i + 1)
								&& nextLine.charAt(i + 1) != separator) {
							currCsvToken += currChar;
						}
					}
				} else if (currChar == separator) {
					if ((notProcessedQuotes % 2) == 0) {
						tokensOnThisLine.add(currCsvToken);
						currCsvToken = "";
					} else {
						currCsvToken += currChar;
					}
				} else {
					currCsvToken += currChar;
				}
			}

			if ((notProcessedQuotes % 2) == 0) {
				break;
			}

		}
		// The last token is added after the loop, so n separators give n+1 tokens and an empty
		// line gives one empty token.
		tokensOnThisLine.add(currCsvToken);

		return tokensOnThisLine.toArray(new String[0]);

	}

	/**
	 * Reads the next line from the buffer, skipping the leading lines first.
	 * 
	 * @return the next line, or null when there are no more lines.
	 */
	private String readLine() {
		
		String line = "";
		try {
			// Leading lines are skipped once, on the first read only.
			if (!headerSkipped){
				for(int i=0;i<skipLines;i++)
					reader.readLine();
				headerSkipped = true;
			}
			line = reader.readLine();
			
		    // Once the end is seen, later calls return null without reading.
		    if(line==null) hasMore = false;
		} catch (Exception e) {
		}
	
		return (hasMore ? line : null);
	}
	
	/**
	 * Reads the next record from the file and splits it into elements.
	 * 
	 * @return a string array with each separated element as a separate
	 *         entry, or null at the end of the file
	 */
	public String[] readNext() {
     	String nextLine = (hasMore ? readLine() : null);	
		return parseLine(nextLine);
	}
}

package app.token.parse;

public class ParsedRecord {

	private String first;

	private String second;

	private String third;

	private String fourth;

	/**
	 * Strings are stored as given with no checks; from parseRecord they are the four decoded text
	 * fields in wire order.
	 */
	public ParsedRecord(int length, String first, String second, String third,
			String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	/**
	 * @return Returns the third.
	 */
	public String getThird() {
		return third;
	}

	/**
	 * @return Returns the second.
	 */
	public String getSecond() {
		return second;
	}

	/**
	 * @return Returns the first.
	 */
	public String getFirst() {
		return first;
	}

	/**
	 * @return Returns the fourth.
	 */
	public String getFourth() {
		return fourth;
	}

}

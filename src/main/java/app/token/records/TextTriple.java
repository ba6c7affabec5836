/*
 * Holds three strings; getThird returns the first constructor argument, getFirst the second and
 * getSecond the third.
 */
package app.token.records;

public class TextTriple {

	private String second, first, third;

	public TextTriple(String aThird, String aSecond, String aFirst) {
		second = aSecond;
		first = aFirst;
		third = aThird;
	}

	public String getSecond() {
		return first;
	}

	public String getFirst() {
		return second;
	}

	public String getThird() {
		return third;
	}
}

package app.token.records;

/**
 * Holds five strings that are set once here and never changed, since there are no setters; null
 * values are stored as given.
 */
public class ActivationRecord {

	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;

	public ActivationRecord(String aFirst, String aSecond, String aThird,
			String aFourth, String aFifth){
				
		first = aFirst;
		second = aSecond;
		third = aThird;
		fourth = aFourth;
		fifth = aFifth; 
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
	/**
	 * @return Returns the fifth.
	 */
	public String getFifth() {
		return fifth;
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

}

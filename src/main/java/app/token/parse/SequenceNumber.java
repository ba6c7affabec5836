package app.token.parse;

public class SequenceNumber {
    
    
    /**
     * Stays 0 until setValue is called; parseSequence only stores values from 1 to 99.
     */
    private int value;



    /**
     * Retourne la valeur du sequence number.
     * 
     * @return the value
     */
    public int getValue() {
        return value;
    }



    /**
     * Assigne la valeur du sequence number.
     * 
     * @param aValue the value to set
     */
    public void setValue(int aValue) {
        this.value = aValue;
    }



    /**
     * Has no effect.
     * 
     * @param aMajor the major value
     */
    public void applyValue(int aMajor) {
    }
    
}

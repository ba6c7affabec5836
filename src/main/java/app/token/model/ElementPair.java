package app.token.model;

import app.main.StringLookup;

public class ElementPair {
    
    /**
     * Empty marker type implemented by DataElement and ElementList.
     */
    public interface Segment {
        
    }

    private DataElement first;


    private DataElement second;


    /**
     * Creates a pair of elements.
     */
    public ElementPair(DataElement first, DataElement second) {
       this.first = first;
       this.second = second;
    }

    

    /**
     * Returns the first element of the pair.
     * @return the first DataElement.
     */
    public DataElement getFirst() {
        return first;
    }
    
    /**
     * Returns the second element of the pair.
     * @return the second DataElement.
     */
    public DataElement getSecond() {
        return second;
    }

    
    
    public String toString(){
        String first2;
        String second2;
        // A null element prints as lookup 3244. The separator lookup 3245 is left out when the
        // second part prints as empty text.
        if(first != null) {
          first2 = first.toString(); 
        } else { 
          first2 = StringLookup.lookup(3244); //$NON-NLS-1$
        }
        if(second != null) {
          second2 = second.toString();
        } else { 
          second2 = StringLookup.lookup(3244); //$NON-NLS-1$
        }
        if(second2.length() == 0) {
          return first2;
        } 

        return first2 + StringLookup.lookup(3245) + second2; //$NON-NLS-1$

     }
 
}

/*
 * A checked exception for codec failures that takes a numeric code and an optional cause, which
 * getCause returns (null when none is given).
 */
package app.token.parse.error;

public class CodecException extends Exception{
    
    private Throwable cause;
    
    


    public CodecException(int errCode){
        this(errCode, null);
    }
    
    public CodecException(int errCode, Throwable t){
        super();
        cause = t;
    }
    
    @Override
    public Throwable getCause(){
        return cause;
    }
    
    
}

/*
 * Carries an integer code and an optional cause for crypto failures, and builds a message from the
 * code on each getMessage call. Both constructors set the code, and only the two-argument one sets
 * the cause that getCause returns. getMessage starts from a generic looked-up text followed by the
 * code. It replaces that text when the code falls in one of two ranges, -5700 to -5737 or -4501 to
 * -4534. Some codes in the second range splice a number literal between two looked-up pieces.
 */
package app.crypto.error;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;

import app.main.StringLookup;

public class CryptoException extends Exception {
    /**
     * Kept apart from Throwable's own cause and never passed to super. getCause reads this field
     * instead, so it stays null when the one-argument constructor is used.
     */
    private Throwable cause;
    /**
     * The only input getMessage uses to choose its text.
     */
    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Returns this class's field rather than Throwable's built-in cause, so a cause given here is
     * what callers and stack traces see through getCause.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }

    /**
     * Used where a lower-level exception is wrapped, as CryptoService.processCipher does with
     * -4501.
     */
    public CryptoException(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }

    /**
     * Leaves cause null, so getCause returns null for exceptions built this way.
     */
    public CryptoException(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        // The fallback for any code no case matches: the looked-up prefix with the code appended
        // as decimal text, so code 7 gives that prefix followed by "7".
        String result = b_2.g(StringLookup.get(4785)) 
                + code;
        // Two bands of cases. In -5700 to -5737 each code maps to one lookup index, 877 less than
        // the code's absolute value, so -5710 reads index 4833. In -4501 to -4534 the indexes run
        // from 4788 to 4822 with occasional literals spliced in.
        switch (code) {
        // Every case in this band is a single looked-up string with nothing appended.
        case -5700:
            result = b_2.g(StringLookup.get(4823));
            break;
        case -5701:
            result = b_2.g(StringLookup.get(4824));
            break;
        case -5702:
            result = b_2.g(StringLookup.get(4825));
            break;
        case -5703:
            result = b_2.g(StringLookup.get(4826));
            break;
        case -5704:
            result = b_2.g(StringLookup.get(4827));
            break;
        case -5705:
            result = b_2.g(StringLookup.get(4828));
            break;
        case -5706:
            result = b_2.g(StringLookup.get(4829));
            break;
        case -5707:
            result = b_2.g(StringLookup.get(4830));
            break;
        case -5708:
            result = b_2.g(StringLookup.get(4831));
            break;
        case -5709:
            result = b_2.g(StringLookup.get(4832));
            break;
        case -5710:
            result = b_2.g(StringLookup.get(4833));
            break;
        case -5711:
            result = b_2.g(StringLookup.get(4834));
            break;
        case -5712:
            result = b_2.g(StringLookup.get(4835));
            break;
        case -5713:
            result = b_2.g(StringLookup.get(4836));
            break;
        case -5714:
            result = b_2.g(StringLookup.get(4837));
            break;
        case -5715:
            result = b_2.g(StringLookup.get(4838));
            break;
        case -5716:
            result = b_2.g(StringLookup.get(4839));
            break;
        case -5717:
            result = b_2.g(StringLookup.get(4840));
            break;
        case -5718:
            result = b_2.g(StringLookup.get(4841));
            break;
        case -5719:
            result = b_2.g(StringLookup.get(4842));
            break;
        case -5720:
            result = b_2.g(StringLookup.get(4843));
            break;
        case -5721:
            result = b_2.g(StringLookup.get(4844));
            break;
        case -5722:
            result = b_2.g(StringLookup.get(4845));
            break;
        case -5723:
            result = b_2.g(StringLookup.get(4846));
            break;
        case -5724:
            result = b_2.g(StringLookup.get(4847));
            break;
        case -5725:
            result = b_2.g(StringLookup.get(4848));
            break;
        case -5726:
            result = b_2.g(StringLookup.get(4849));
            break;
        case -5727:
            result = b_2.g(StringLookup.get(4850));
            break;
        case -5728:
            result = b_2.g(StringLookup.get(4851));
            break;
        case -5729:
            result = b_2.g(StringLookup.get(4852));
            break;
        case -5730:
            result = b_2.g(StringLookup.get(4853));
            break;
        case -5731:
            result = b_2.g(StringLookup.get(4854));
            break;
        case -5732:
            result = b_2.g(StringLookup.get(4855));
            break;
        case -5733:
            result = b_2.g(StringLookup.get(4856));
            break;
        case -5734:
            result = b_2.g(StringLookup.get(4857));
            break;
        case -5735:
            result = b_2.g(StringLookup.get(4858));
            break;
        case -5736:
            result = b_2.g(StringLookup.get(4859));
            break;
        case -5737:
            result = b_2.g(StringLookup.get(4860));
            break;
        // This is the code CryptoService.processCipher throws for any exception raised while it
        // runs.
        case -4501:
            result = b_2.g(StringLookup.get(4788));
            break;
        // Uses two indexes, 4789 and 4790, around the literal "512". Because of this, each later
        // code in the band reads an index 288 above its absolute value, so -4503 reads 4791.
        case -4502:
            result = b_2.g(StringLookup.get(4789)) 
                    + "512" + b_2.g(StringLookup.get(4790));
            break;
        // From here to -4523 most cases follow one pattern: an index of their own, a literal, then
        // the shared suffix at 4787. For example, -4509 gives the text at 4797, then "128", then
        // the text at 4787.
        case -4503:
            result = b_2.g(StringLookup.get(4791)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4504:
            result = b_2.g(StringLookup.get(4792)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4505:
            result = b_2.g(StringLookup.get(4793)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4506:
            result = b_2.g(StringLookup.get(4794)) 
                    + "64" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4507:
            result = b_2.g(StringLookup.get(4795)) 
                    + "64" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4508:
            result = b_2.g(StringLookup.get(4796)) 
                    + "64" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4509:
            result = b_2.g(StringLookup.get(4797)) 
                    + "128" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4510:
            result = b_2.g(StringLookup.get(4798)) 
                    + "128" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4511:
            result = b_2.g(StringLookup.get(4799)) 
                    + "128" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4512:
            result = b_2.g(StringLookup.get(4800)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4513:
            result = b_2.g(StringLookup.get(4801)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4514:
            result = b_2.g(StringLookup.get(4802)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4515:
            result = b_2.g(StringLookup.get(4803)) 
                    + "8" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4516:
            result = b_2.g(StringLookup.get(4804)) 
                    + "8" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4517:
            result = b_2.g(StringLookup.get(4805)) 
                    + "8" 
                    + b_2.g(StringLookup.get(4787));
            break;
        // -4518 to -4520 have no literal and no suffix.
        case -4518:
            result = b_2.g(StringLookup.get(4806));
            break;
        case -4519:
            result = b_2.g(StringLookup.get(4807));
            break;
        case -4520:
            result = b_2.g(StringLookup.get(4808));
            break;
        case -4521:
            result = b_2.g(StringLookup.get(4809)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4522:
            result = b_2.g(StringLookup.get(4810)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4523:
            result = b_2.g(StringLookup.get(4811)) 
                    + "32" 
                    + b_2.g(StringLookup.get(4787));
            break;
        case -4524:
            result = b_2.g(StringLookup.get(4812));
            break;
        case -4525:
            result = b_2.g(StringLookup.get(4813));
            break;
        // -4526 and -4527 end with the suffix at 4786 instead of 4787, after "4" and "512"
        // respectively.
        case -4526:
            result = b_2.g(StringLookup.get(4814)) 
                    + "4" 
                    + b_2.g(StringLookup.get(4786));
            break;
        case -4527:
            result = b_2.g(StringLookup.get(4815)) 
                    + "512" 
                    + b_2.g(StringLookup.get(4786));
            break;
        // -4528 to -4534 are single looked-up strings again.
        case -4528:
            result = b_2.g(StringLookup.get(4816));
            break;
        case -4529:
            result = b_2.g(StringLookup.get(4817));
            break;
        case -4530:
            result = b_2.g(StringLookup.get(4818));
            break;
        case -4531:
            result = b_2.g(StringLookup.get(4819));
            break;
        case -4532:
            result = b_2.g(StringLookup.get(4820));
            break;
        case -4533:
            result = b_2.g(StringLookup.get(4821));
            break;
        case -4534:
            result = b_2.g(StringLookup.get(4822));
            break;
        }
        // Any code outside both bands, such as 0 or -4535, reaches here with the generic text
        // built above.
        return result;
    }
}

// Stand-in for the Play services Task under its obfuscated name (outside code, served only as an AAR): a completed
// task with its result or its failure. a(listener) = addOnCompleteListener, e() = isSuccessful, b() = getResult.
package c.a.a.a.g;

public class g<T> {

    private final T result;
    private final Exception failure;

    public g(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public g<T> a(c_2<T> listener) {
        listener.a(this);
        return this;
    }

    public boolean e() {
        return failure == null;
    }

    public T b() {
        if (failure != null) {
            throw new IllegalStateException(failure);
        }
        return result;
    }
}

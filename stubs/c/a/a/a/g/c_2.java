// Stand-in for the Play services Tasks OnCompleteListener under its obfuscated name (outside code, served only as
// an AAR): a(task) is called once the task is complete.
package c.a.a.a.g;

public interface c_2<T> {
    void a(g<T> task);
}

// Stand-in for the task types of the sign-in SDK: success listener.
package d.b.b.a.g;

public interface f<T> {
    void a(T result);
}

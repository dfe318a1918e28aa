// Stand-in for the task types of the sign-in SDK: cancel listener.
package d.b.b.a.g;

public interface c_2 {
    void b();
}

// Stand-in for the task types of the sign-in SDK: failure listener.
package d.b.b.a.g;

public interface e {
    void d(Exception e);
}

// Stand-in for the task types of the sign-in SDK: completion listener.
package d.b.b.a.g;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

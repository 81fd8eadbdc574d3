/*
 * Stand-in (stubs/): part of android.arch.lifecycle 1.1, which support 28.0.0 compiles against
 * and which no served artifact holds. Only what the support library calls, written from its calls.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}

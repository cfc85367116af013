// Stand-in for androidx's obfuscated activity base class (FragmentActivity): an Activity and nothing more.
package androidx.fragment.app;

public class A_2 extends android.app.Activity {
}

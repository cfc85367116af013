// Stand-in for androidx's obfuscated activity base class (FragmentActivity): a back-handling Activity and nothing more.
package androidx.fragment.app;

public class A_2 extends activity.BackHandlingActivity {
}

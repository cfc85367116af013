// Stand-in for androidx.lifecycle.MediatorLiveData.Source (obfuscated B_2): a source and the observer it feeds.
package androidx.lifecycle;

public class B_2 implements Observer {
    public final C_2 a;
    public final Observer b;

    public B_2(C_2 a, Observer b) {
        this.a = a;
        this.b = b;
    }

    /**
     * Forwards every value. Androidx skips a value whose version it has already seen.
     */
    @Override
    public void onChanged(Object value) {
        b.onChanged(value);
    }
}

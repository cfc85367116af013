package plugin;

import messaging.BinaryChannel;

/** The messenger a registrar's codec is made for. */
public final class MessengerHolder {
    public final BinaryChannel messenger;

    /**
     * messenger is kept as given; null is not rejected.
     */
    public MessengerHolder(BinaryChannel messenger) {
        this.messenger = messenger;
    }
}

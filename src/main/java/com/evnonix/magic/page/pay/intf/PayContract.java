package com.evnonix.magic.page.pay.intf;

/**
 * Loads data of type T and reports errors or success to the given Listener.
 */
public interface PayContract<T> {
    void load(T data, Listener listener);

    interface Listener {
        void onError(String info);

        void onSuccess();
    }

    void reset();
}

// Stand-in for the Novate HTTP client SDK (not served by any registry): an rx Subscriber that
// wraps every error in com.tamic.novate.Throwable and ignores completion.
package com.tamic.novate;

import android.content.Context;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public BaseSubscriber(Context context) {
    }

    @Override
    public void onError(java.lang.Throwable e) {
        // Inside this package the simple name Throwable is com.tamic.novate.Throwable.
        onError(e instanceof Throwable ? (Throwable) e : new Throwable(e));
    }

    public abstract void onError(Throwable e);

    @Override
    public void onCompleted() {
    }
}

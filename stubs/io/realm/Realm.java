/*
 * Stand-in for Realm's Android database (io.realm), which needs native Android code and a
 * build-time transformer and so cannot run here. A small in-memory object store with the members
 * the app calls: objects are kept per class, one store per application, for as long as it runs.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Object owner;
    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
    private boolean inTransaction;

    /** A new application starts with an empty store, as a fresh install does. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (owner != app) {
            owner = app;
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        return defaultInstance;
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> copy = new ArrayList<>();
        for (RealmObject object : objects.getOrDefault(clazz, new ArrayList<>())) {
            copy.add(clazz.cast(object));
        }
        return new RealmQuery<>(copy);
    }

    public synchronized void insert(RealmObject object) {
        objects.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
    }

    public synchronized void executeTransaction(Transaction transaction) {
        inTransaction = true;
        try {
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
    }

    /**
     * Runs the transaction at once and hands its outcome to the main looper, where Realm calls its
     * callbacks too.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            executeTransaction(transaction);
            if (onSuccess != null) main.post(onSuccess::onSuccess);
        } catch (RuntimeException e) {
            if (onError != null) main.post(() -> onError.onError(e));
        }
    }

    /** Every handle shares the one store, which lives as long as the application. */
    public void close() {
    }

    public synchronized boolean isInTransaction() {
        return inTransaction;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}

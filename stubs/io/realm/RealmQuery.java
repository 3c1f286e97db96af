/*
 * Stand-in for io.realm.RealmQuery (see Realm.java): filters, limit and sort act on the matching
 * stored objects in the order they are called, as Realm applies them.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private List<E> matches;

    RealmQuery(List<E> all) {
        matches = all;
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return filter(fieldName, v -> v != null && fold(v, casing).startsWith(fold(value, casing)));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return filter(fieldName, v -> v != null && fold(v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> equalTo(String fieldName, Number value) {
        // Compares both sides by longValue, so a fractional value matches its truncated whole
        // number (1.5 equals 1); Realm compares the exact value.
        return filter(fieldName, v -> v instanceof Number && ((Number) v).longValue() == value.longValue());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value::equals);
    }

    public RealmQuery<E> limit(long limit) {
        if (matches.size() > limit) matches = new ArrayList<>(matches.subList(0, (int) limit));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(e -> (Comparable) read(e, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        matches.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return this;
    }

    /**
     * Returns a fixed copy of the matches; Realm's results are live and follow later writes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        List<E> kept = new ArrayList<>();
        for (E e : matches) {
            if (test.test(read(e, fieldName))) kept.add(e);
        }
        matches = kept;
        return this;
    }

    private static String fold(Object value, Case casing) {
        String text = value.toString();
        return casing == Case.INSENSITIVE ? text.toLowerCase(Locale.ROOT) : text;
    }

    /** Fields go by their Java names; an unknown name throws, as Realm does. */
    private static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in "
                + object.getClass().getSimpleName());
    }
}

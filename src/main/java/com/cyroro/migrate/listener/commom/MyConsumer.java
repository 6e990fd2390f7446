/*
 * Single-method consumer of a value; andThen rejects a null follower at once and returns a
 * consumer that runs this one, then the follower, with the same value.
 */
package com.cyroro.migrate.listener.commom;

import java.util.Objects;

@FunctionalInterface
public interface MyConsumer<T> {
    void accept(T t);

    default MyConsumer<T> andThen(MyConsumer<? super T> after) {
        Objects.requireNonNull(after);
        return (T t) -> {
            accept(t);
            after.accept(t);
        };
    }

}

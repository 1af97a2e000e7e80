package com.k9.snaphub.interfaces;

/**
 * The life of a presenter, driven by its view. Presenters name the calls differently: start/stop,
 * ProfilePresenter loadProfile/release, FeedsPresenter initialize/release. Each one overrides the
 * calls it has; the others do nothing.
 */
public interface Presenter
{
    default void start() {
    }

    default void stop() {
    }

    default void initialize() {
    }

    default void loadProfile() {
    }

    default void release() {
    }
}

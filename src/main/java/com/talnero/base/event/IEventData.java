package com.talnero.base.event;

/**
 * Data carried by an event passed to a tab fragment (BaseTabFragment.onEvent).
 */
public interface IEventData {
}

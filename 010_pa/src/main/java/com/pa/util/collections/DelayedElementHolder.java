package com.pa.util.collections;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Holds an element until a delay, counted from construction, runs out; usable in a DelayQueue or
 * any store of Delayed values.
 */
public class DelayedElementHolder<E> implements Delayed {

	private final E element;
	private final long expiresAtNanos;

	/**
	 * @param element the element held
	 * @param unit the unit of delay
	 * @param delay how long from now the holder expires
	 */
	public DelayedElementHolder(E element, TimeUnit unit, long delay) {
		this.element = element;
		this.expiresAtNanos = System.nanoTime() + unit.toNanos(delay);
	}

	public E getElement() {
		return element;
	}

	@Override
	public long getDelay(TimeUnit unit) {
		return unit.convert(expiresAtNanos - System.nanoTime(), TimeUnit.NANOSECONDS);
	}

	@Override
	public int compareTo(Delayed other) {
		return Long.compare(getDelay(TimeUnit.NANOSECONDS), other.getDelay(TimeUnit.NANOSECONDS));
	}
}

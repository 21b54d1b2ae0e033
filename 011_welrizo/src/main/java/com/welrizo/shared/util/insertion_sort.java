/*
 * Sorts the n ints starting at index first into ascending order in place, shifting larger earlier
 * values right to open each insertion slot.
 */
package com.welrizo.shared.util;

class insertion_sort {

	private insertion_sort() {
	}

	public static void insert_sort(int n, int[] data, int first) {

		int temp, last, k;

		last = first + n - 1;

		for (int i = first + 1; i <= last; i++) {
			temp = data[i];
			k = first; // in case temp < data[first]
			for (int j = i - 1; j >= first; j--) {
				// Stopping on an equal value keeps equal ints in their original order.
				if (temp >= data[j]) {
					k = j + 1;
					break;
				}
				data[j + 1] = data[j];
			}
			data[k] = temp;
		}
	}
}

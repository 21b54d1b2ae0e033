package com.pa.util.collections.graphs;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A Heap implementation stored as an array.
 * Supports min heap or max heap.
 */
public class Heap<T> {
	private final Comparator<T> comparator;
	private final boolean maxHeap;
	/**
	 * Number of stored elements, and also the index of the next free slot.
	 */
	int heapTail = 0;
	/**
	 * Starts with 20 slots and doubles when full: 20, 40, 80.
	 */
	private Object[] heap = new Object[20];
	
	/**
	 * 
	 * @param comparator the comparator used to compare the nodes. If null, it is assumed that 
	 * T is {@link Comparable}, otherwise a {@link ClassCastException} will be thrown.
	 * @param maxHeap if true, this is a max heap. Otherwise a min heap.
	 */
	public Heap(Comparator<T> comparator, boolean maxHeap) {
		this.comparator = comparator;
		this.maxHeap = maxHeap;
	}
	
	public Heap() {
		this(null, true);
	}
	
	public Heap(boolean maxHeap) {
		this(null, maxHeap);
	}
	
	/**
	 * Insert an element into the heap
	 */
	public void insert(T data) {
		// grow the backing array when it is full
		if (heapTail == heap.length) {
			heap = Arrays.copyOf(heap, heap.length * 2);
		}

		if (heapTail == 0) {
			heap[heapTail++] = data;
		} else {
			// append the node at the end of the array
			heap[heapTail++] = data;

			// and perform bubble up
			bubbleUp(heapTail-1);
		}
	}
	
	/**
	 * Remove and return the root of the heap
	 */
	public T remove() {
		// An empty heap returns null, which is how main detects the end.
		if (heapTail == 0) {
			return null;
		}
		
		if(heapTail == 1) {
			// A single element needs no reordering.
			return (T) heap[--heapTail];
		}

		// save reference to root for later return
		T result = (T) heap[0];

		// put the last node as root
		heap[0] = heap[heapTail-1];
		// The moved last element is then sifted down from the root to restore order.
		heapTail--;

		// preform bubble down
		bubbleDown(0);

		return result;
	}

	/**
	 * Children of index i sit at 2i+1 and 2i+2; for i = 2 that is 5 and 6.
	 */
	private void bubbleDown(int nodeIdx) {
		// stop when the node has no children inside the heap
		if (nodeIdx*2+1 >= heapTail) {
			return;
		}

		// get the 2 children
		int[] chlidrenIndexes = {nodeIdx*2+1, nodeIdx*2+2};

		// which has the min/max value ?
		int relevantChildIndex = chlidrenIndexes[0];
		// The right child may lie past the tail; then only the left child is considered.
		if (chlidrenIndexes[1] <= heapTail-1) {
			int cmpResult;

			if (comparator != null) {
				cmpResult = comparator.compare((T) heap[chlidrenIndexes[0]], (T) heap[chlidrenIndexes[1]]);
			} else {
				// Without a comparator elements must be Comparable, or this cast throws
				// ClassCastException.
				cmpResult = ((Comparable)heap[chlidrenIndexes[0]]).compareTo(heap[chlidrenIndexes[1]]);
			}

			// Take the larger child in a max heap and the smaller in a min heap, so the child
			// moved up stays ordered against its sibling.
			if ((maxHeap && cmpResult < 0) || (!maxHeap && cmpResult > 0)) {
				// if left child smaller / greater than right child, pick
				// right child.
				relevantChildIndex = chlidrenIndexes[1];
			}
		}

		// compare the relevant child with the parent (current node)
		T childValue = (T) heap[relevantChildIndex];
		int cmpResult;

		if (comparator != null) {
			cmpResult = comparator.compare(childValue, (T) heap[nodeIdx]);
		} else {
			cmpResult = ((Comparable)childValue).compareTo(heap[nodeIdx]);
		}

		if ((maxHeap && cmpResult > 0) || (!maxHeap && cmpResult < 0)) {
			// if smaller / bigger then perform swap and bubble down
			Object tmp = heap[relevantChildIndex];
			heap[relevantChildIndex] = heap[nodeIdx];
			heap[nodeIdx] = tmp;

			bubbleDown(relevantChildIndex);
		}
	}

	/**
	 * Performs bubble up swapping starting from the node at the given index.
	 */
	private void bubbleUp(int nodeIdx) {
		// The parent of index i is (i-1)/2; indexes 5 and 6 both give 2.
		if (nodeIdx == 0) {
			// root has no parent
			return;
		}


		// get the parent index
		int parentIdx = (nodeIdx-1)/2;

		Object parent = heap[parentIdx];

		// compare current node with parent node
		int cmpResult;
		// parent vs child
		if (comparator != null) {
			cmpResult = comparator.compare((T) parent, (T) heap[nodeIdx]);
		} else {
			cmpResult = ((Comparable)parent).compareTo(heap[nodeIdx]);
		}

		// Equal elements need no swap, so sifting stops here.
		if (cmpResult == 0) {
			// parent and child are equals, return fast
			return;
		}

		// bigger / smaller ?
		if ((maxHeap && cmpResult < 0) || (!maxHeap && cmpResult > 0)) {
			// swap
			Object tmp = heap[parentIdx];
			heap[parentIdx] = heap[nodeIdx];
			heap[nodeIdx] = tmp;

			bubbleUp(parentIdx);
		}
	}
	
	public static void main(String[] args) {
		// A max heap, so this prints 15, 11, 8, 5, 4, 3.
		Heap<Integer> heap = new Heap<Integer>(true);
		heap.insert(5);
		heap.insert(3);
		heap.insert(4);
		heap.insert(8);
		heap.insert(11);
		heap.insert(15);
		
		Integer val;
		while((val = heap.remove()) != null) {
			System.out.println(val);
		}
	}
}

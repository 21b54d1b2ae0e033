/*
 * Holds one data series in up to three separate forms: a collection, a key-to-value map and an
 * array. The setters are independent, so setting one form leaves the others unchanged and nothing
 * keeps them in step.
 */
package com.pa.fw.web.pdm;

import java.util.Collection;
import java.util.Map;

/**
 * PDM representation of a data series
 * 
 * 
 * @param <K>
 *            key type
 * @param <T>
 *            value type
 */
public class DataSeriesPDM<K, T> {

	private Collection<T> collectionData;

	private Map<K, T> mapData;

	private T[] arrayData;

	public Collection<T> getCollectionData() {
		return collectionData;
	}

	public void setCollectionData(Collection<T> collectionData) {
		this.collectionData = collectionData;
	}

	public Map<K, T> getMapData() {
		return mapData;
	}

	public void setMapData(Map<K, T> mapData) {
		this.mapData = mapData;
	}

	public T[] getArrayData() {
		return arrayData;
	}

	public void setArrayData(T[] arrayData) {
		this.arrayData = arrayData;
	}

}

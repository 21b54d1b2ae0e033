/*
 * Static helpers that walk the list wrapped by a JSF DataModel and yield only its selected rows:
 * PDMs through isSelected(), or maps through a Boolean.TRUE flag stored under a key the caller
 * gives. Both iterators fall back to an empty list when the model or its wrapped data is null.
 * Both need hasNext() before each next().
 */
package com.pa.fw.client.pdm;

import com.pa.fw.web.pdm.BasePDM;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

public final class PDMUtils {

    /**
     * Shared empty model whose wrapped list gives the iterators an empty source when no data is
     * given, so they never hold a null iterator.
     */
    private static final DataModel EMPTY_DATA_MODEL = new ListDataModel(Collections.EMPTY_LIST);

    private PDMUtils() {
    }

    /*
     * Iterator that returns the next selected element of a list of PDMs
     */
    @SuppressWarnings("unchecked")
    public static <X extends BasePDM<?>> Iterator<X> getSelectedPDMsIterator(final DataModel dataModel) {

        return new Iterator<X>() {
            private Iterator<X> myIterator;
            private X currentItem;
            {
                // A null model or null wrapped data yields an iterator whose hasNext() is false at
                // once; otherwise the wrapped data is cast to a List without a check.
                if ((dataModel == null) || (dataModel.getWrappedData() == null)) {
                    myIterator = ((List<X>) EMPTY_DATA_MODEL.getWrappedData()).iterator();
                } else {
                    myIterator = ((List<X>) dataModel.getWrappedData()).iterator();
                }

                currentItem = null;
            }

            // Returns the item found by the latest hasNext(). Calling next() twice without
            // hasNext() returns the same item, and calling it before any hasNext() returns null.
            public X next() {
                return currentItem;
            }

            public boolean hasNext() {
                while (myIterator.hasNext()) {
                    X item = myIterator.next();
                    if ((item != null) && item.isSelected()) {
                        currentItem = item;
                        return true;
                    }
                }
                return false;
            }

            public void remove() {
                throw new UnsupportedOperationException("Remove is not supported");
            }
        };
    }

    /*
     * Iterator that returns the next selected element of a list of Map PDMs
     */
    @SuppressWarnings("unchecked")
    public static Iterator<Map<String, Object>> getSelectedMapPerspectiveIterator(final DataModel dataModel,
            final String isSelectedKey) {

        return new Iterator<Map<String, Object>>() {
            private Iterator<Map<String, Object>> myIterator;
            private Map<String, Object> currentItem;
            {
                if ((dataModel == null) || (dataModel.getWrappedData() == null)) {
                    myIterator = ((List<Map<String, Object>>) EMPTY_DATA_MODEL.getWrappedData()).iterator();
                } else {
                    myIterator = ((List<Map<String, Object>>) dataModel.getWrappedData()).iterator();
                }

                currentItem = null;
            }

            public Map<String, Object> next() {
                return currentItem;
            }

            public boolean hasNext() {
                while (myIterator.hasNext()) {
                    Map<String, Object> item = myIterator.next();
                    // Only a Boolean TRUE value counts: a missing key, null, false or the String
                    // "true" leaves the row unselected.
                    if ((item != null) && Boolean.TRUE.equals(item.get(isSelectedKey))) {
                        currentItem = item;
                        return true;
                    }
                }
                return false;
            }

            public void remove() {
                throw new UnsupportedOperationException("Remove is not supported");
            }
        };
    }
}

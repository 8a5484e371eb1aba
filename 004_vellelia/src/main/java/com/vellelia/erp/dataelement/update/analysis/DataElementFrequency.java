/*
 * Counts how one data element is used. XML uses and suggestion uses each have their own counter
 * and also move a shared total, while whole-match uses are counted apart and leave the total
 * alone. The element and its new-suggestion flag are fixed when the object is built.
 */
package com.vellelia.erp.dataelement.update.analysis;

import com.vellelia.erp.dataelement.DataElement;

public class DataElementFrequency {

    int useCountOfXML = 0;
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Equals XML uses plus suggestion uses, e.g. two XML uses and one suggestion give 3.
     */
    int totalCount = 0;

    public int getUseCountOfWholeMatch() {
        return useCountOfWholeMatch;
    }

    int useCountOfWholeMatch = 0;

    public int getUseCountOfXML() {
        return useCountOfXML;
    }

    public int getUseCountOfSuggest() {
        return useCountOfSuggest;
    }

    public DataElement getDataElement() {
        return dataElement;
    }

    public boolean isSuggestNew() {
        return isSuggestNew;
    }

    int useCountOfSuggest = 0;

    DataElement dataElement;
    boolean isSuggestNew;

    public DataElementFrequency(DataElement dataElement, boolean isSuggestNew) {
        this.dataElement = dataElement;
        this.isSuggestNew = isSuggestNew;
    }

    /**
     * Passes through to the element, so a null element makes this throw NullPointerException.
     */
    public String getKey(){
        return dataElement.getKey();
    }

    public void incrUseCountOfXML() {
        useCountOfXML++;
        totalCount++;
    }

    public void incrUseCountOfSuggest() {
        useCountOfSuggest++;
        totalCount++;
    }

    /**
     * Undoes one suggestion use in both counters; nothing stops this at zero, so both can go
     * negative.
     */
    public void decrUseCountOfSuggest() {
        useCountOfSuggest--;
        totalCount--;
    }

    /**
     * Not added to totalCount, so whole matches never change the total.
     */
    public void incrUseCountOfWholeMatch() {
        useCountOfWholeMatch++;
    }

    @Override
    public String toString() {
        return "DataElementFrequency{" +
                "useCountOfXML=" + useCountOfXML +
                ", totalCount=" + totalCount +
                ", useCountOfWholeMatch=" + useCountOfWholeMatch +
                ", useCountOfSuggest=" + useCountOfSuggest +
                ", isSuggestNew=" + isSuggestNew +
                '}';
    }
}

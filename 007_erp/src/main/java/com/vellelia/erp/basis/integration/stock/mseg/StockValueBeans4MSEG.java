/*
 * Collects stock value beans for material document lines, indexed by their own OID and grouped
 * under their superior line OID. Both maps are LinkedHashMaps, so iteration follows the order in
 * which beans were added. addStockValueBean is the only method shown that fills them.
 */
package com.vellelia.erp.basis.integration.stock.mseg;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockValueBeans4MSEG
{
  private Map<Long, StockValueBean4MSEG> beansByOID = new LinkedHashMap();
  /**
   * Holds only beans whose superior line OID is positive; top-level beans appear only in
   * beansByOID.
   */
  private Map<Long, List<StockValueBean4MSEG>> subBeansByOID = new LinkedHashMap();

  public StockValueBean4MSEG getStockValueBean(Long documentNumber)
  {
    return this.beansByOID.get(documentNumber);
  }

  public Iterator<Map.Entry<Long, StockValueBean4MSEG>> iteratorStockValueBean()
  {
    return this.beansByOID.entrySet().iterator();
  }

  /**
   * Gives null, not an empty list, for an OID with no child beans.
   */
  public List<StockValueBean4MSEG> getSubStockValueBeans(Long documentNumber)
  {
    return this.subBeansByOID.get(documentNumber);
  }
  
  public void updateMaterialInfos(RichDocumentContext context){
  }

  /**
   * A second bean with the same OID replaces the first in beansByOID, but it is appended again to
   * its parent's list, so that list can hold both. A superior OID of 0 or below marks a top-level
   * line and stops after the first map.
   */
  public void addStockValueBean(StockValueBean4MSEG stockValueBean) throws Throwable
  {
    this.beansByOID.put(stockValueBean.getOID(), stockValueBean);

    Long materialDocumentNumber = stockValueBean.getSuperiorLineOID();
    if (materialDocumentNumber.longValue() <= 0L) {
      return;
    }
    List subItems = this.subBeansByOID.get(materialDocumentNumber);
    if (subItems == null) {
      subItems = new ArrayList();
      this.subBeansByOID.put(materialDocumentNumber, subItems);
    }
    subItems.add(stockValueBean);
  }

  public Collection<StockValueBean4MSEG> getStockValueBeans()
  {
    return this.beansByOID.values();
  }
}

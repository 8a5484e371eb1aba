/*
 * Implements IEnhance for one routing process detail and one production order routing, both set by
 * the constructor together with the RichDocumentContext. exec takes no arguments and returns null
 * without reading any of the three fields.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 生产订单工艺增强实现（Routing2ProductionRoutingEnhance）
 *
 */
public class Routing2ProductionRouting implements IEnhance {

    //TODO:需要自行补充增强实现 
    private RichDocumentContext context;
    /**
     * Unlike the other hooks here, this one gets its entities through the constructor, so each
     * pair of entities needs its own instance.
     */
    private EPP_Routing_ProcessDtl processDtl;
    private EPP_ProductionOrder_Routing productionRouting;

    public Routing2ProductionRouting(RichDocumentContext context,
            EPP_Routing_ProcessDtl processDtl,
            EPP_ProductionOrder_Routing productionRouting)
    {
        this.context = context;
        this.processDtl = processDtl;
        this.productionRouting = productionRouting;
    }

    @Override
    public Object exec() throws Throwable
    {

        return null;
    }

}

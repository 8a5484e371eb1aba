/*
 * At startup, regenerates every stored derivation rule's form, data map and tables. A mid-tier VE
 * filter stays set for the duration and is cleared even if generation fails.
 */
package com.vellelia.erp.fm.function;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.cmd.richdocument.strut.MidVEFilter;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FMDerivationRulesService implements IStartListener {
    @Override
    public void invoke(DefaultContext context) throws Throwable {
        MidVEFilter.newMidDVE();
        try {
            RichDocumentContext rDocContext = new RichDocumentContext(context);
            FMDerivationRulesFormula formula = new FMDerivationRulesFormula(rDocContext);
            //加载动态派生规则
            formula.initDerivationRule();
        } finally {
            MidVEFilter.clearMidDVE();
        }
    }
}

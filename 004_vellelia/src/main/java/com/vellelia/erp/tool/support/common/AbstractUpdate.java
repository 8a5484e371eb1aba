/*
 * Base for helper tools that only adjust: with no module given it uses the Project module, and it
 * reports no check feature, so check does nothing.
 */
package com.vellelia.erp.tool.support.common;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public abstract class AbstractUpdate extends AbstractTool {

    public AbstractUpdate(RichDocumentContext _context, String caption) {
        this(_context, IToolItem.Module_PJ, caption);
    }

    public AbstractUpdate(RichDocumentContext _context, String moduleName, String caption) {
        super(_context, moduleName, caption);
    }

    @Override
    public boolean hasCheck() throws Throwable {
        return false;
    }

    @Override
    public void check() throws Throwable {
    }

}

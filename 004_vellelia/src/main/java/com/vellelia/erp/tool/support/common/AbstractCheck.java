/*
 * Base for helper tools that only check: with no module given it uses the Project module, and it
 * reports no adjustment feature, so update does nothing.
 */
package com.vellelia.erp.tool.support.common;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public abstract class AbstractCheck extends AbstractTool {

    public AbstractCheck(RichDocumentContext _context, String caption) {
        this(_context, IToolItem.Module_PJ, caption);
    }

    public AbstractCheck(RichDocumentContext _context, String moduleName, String caption) {
        super(_context, moduleName, caption);
    }

    @Override
    public boolean hasUpdate() throws Throwable {
        return false;
    }

    @Override
    public void update() throws Throwable {
    }

}

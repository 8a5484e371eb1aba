/*
 * Maintains the system status rows of a physical sample and reads them back as flags and text.
 * physicalSampleSystemStatusProcess seeds one row for each status configured on object type "QRP".
 * The is* checks read whether the row for a given code is selected. setSelect marks a row and
 * clears the rows that the object type's cover table lists under that status. getSystemStatusText
 * joins the captions of the selected rows, sorted by code, and setSystemStatusText stores that
 * text in the sample's AbsoluteStatus field. The parameterless overloads parse the sample from the
 * current context, and seeding has to run before setSelect or cancelSelect, which take the first
 * matching row without a size check.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeCoverStatus;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EGS_SystemStatus;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.QM_PhysicalSample;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhysicalSampleStatusFormula extends EntityContextAction {
    public PhysicalSampleStatusFormula(RichDocumentContext context) {
        super(context);
    }

    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public boolean isREL() throws Throwable
    {
        // Parses the sample from the current document context and checks the "REL" row; the other
        // parameterless checks follow the same pattern.
        return this.isREL(QM_PhysicalSample.parseEntity(_context));
    }

    public boolean isREL(QM_PhysicalSample qm_physicalSample) throws Throwable
    {
        return isSelect(qm_physicalSample,"REL");
    }

    public boolean isLOCK() throws Throwable
    {
        return this.isLOCK(QM_PhysicalSample.parseEntity(_context));
    }

    public boolean isLOCK(QM_PhysicalSample qm_physicalSample) throws Throwable
    {
        return isSelect(qm_physicalSample,"LOCK");
    }

    public boolean isDLFL() throws Throwable
    {
        return this.isDLFL(QM_PhysicalSample.parseEntity(_context));
    }

    public boolean isDLFL(QM_PhysicalSample qm_physicalSample) throws Throwable
    {
        return isSelect(qm_physicalSample, "DLFL");
    }

    public boolean isUSED() throws Throwable
    {
        return this.isUSED(QM_PhysicalSample.parseEntity(_context));
    }
    public boolean isUSED(QM_PhysicalSample qm_physicalSample) throws Throwable
    {
        return isSelect(qm_physicalSample, "USED");
    }

    /**
     * Returns true only when exactly one row carries the code and its IsStatusSelect flag is 1, so
     * a sample with no seeded rows, or with duplicate rows for a code, reads as not selected.
     */
    public boolean isSelect(QM_PhysicalSample qm_physicalSample,String systemStatusCode) throws Throwable
    {
        List<EGS_ObjectSystemStatus4Bill> list = EntityUtil.filter(qm_physicalSample.egs_objectSystemStatus4Bills(),"SystemStatusCode",systemStatusCode);
        if(list.size() != 1)
        {
            return false;
        }
        return list.get(0).getIsStatusSelect() == 1;
    }

    // 选中状态后取消被其覆盖的系统状态
    public void setSelect(QM_PhysicalSample qm_physicalSample,String systemStatusCode) throws Throwable
    {
        List<EGS_ObjectSystemStatus4Bill> list = EntityUtil.filter(qm_physicalSample.egs_objectSystemStatus4Bills(), "SystemStatusCode", systemStatusCode);
        // Precondition: the sample already has a row for this code, as created by
        // physicalSampleSystemStatusProcess, because the first match is used directly.
        list.get(0).setIsStatusSelect(1);
        ObjectType objectType = ObjectType.loader(_context).loadByCode("QRP");
        Long systemStatusID = list.get(0).getSystemStatusID();
        // Finds the QRP object type's status entry for the same system status; its OID is the
        // parent key (POID) under which the covered statuses are listed.
        List<EGS_ObjectTypeStatus> egs_objectTypeStatuses = objectType.egs_objectTypeStatuss("SystemStatusID",systemStatusID);
        Long priID = egs_objectTypeStatuses.get(0).getOID();
        List<EGS_ObjectTypeCoverStatus> egs_objectTypeCoverStatuses = objectType.egs_objectTypeCoverStatuss("POID",priID);
        // With no cover entries, selecting this status leaves every other row as it was.
        if(egs_objectTypeCoverStatuses == null || egs_objectTypeCoverStatuses.size() == 0)
        {
            return;
        }
        for(EGS_ObjectTypeCoverStatus egs_objectTypeCoverStatus: egs_objectTypeCoverStatuses)
        {
            // Each cover entry holds a system status ID whose code is loaded to find and clear the
            // matching row; for example, if selecting status A lists B and C as covered, the B and
            // C rows end with IsStatusSelect 0.
            EGS_SystemStatus systemStatus = EGS_SystemStatus.load(_context,egs_objectTypeCoverStatus.getCoverSystemStatusID());
            this.cancelSelect(qm_physicalSample, systemStatus.getCode());
        }
    }

    public void cancelSelect(QM_PhysicalSample qm_physicalSample,String systemStatusCode) throws Throwable
    {
        // Clears only the first row with this code, and needs such a row to exist.
        EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill = EntityUtil.filter(qm_physicalSample.egs_objectSystemStatus4Bills(), "SystemStatusCode", systemStatusCode).get(0);
        objectSystemStatus4Bill.setIsStatusSelect(0);
    }

    public void physicalSampleSystemStatusProcess() throws Throwable
    {
        this.physicalSampleSystemStatusProcess(QM_PhysicalSample.parseEntity(_context));
    }

    public void physicalSampleSystemStatusProcess(QM_PhysicalSample qm_physicalSample) throws Throwable
    {
        // Seeding runs only on a sample with no status rows, so repeated calls add no duplicates.
        if(qm_physicalSample.egs_objectSystemStatus4Bills().size() != 0)
        {
            return;
        }
        ObjectType objectType = ObjectType.loader(_context).loadByCode("QRP");
        List<EGS_ObjectTypeStatus> egs_objectTypeStatuses = objectType.egs_objectTypeStatuss();
        for(EGS_ObjectTypeStatus egs_objectTypeStatus : egs_objectTypeStatuses)
        {
            // Each new row copies the status ID, the code loaded from SystemStatus, and the
            // caption and show flag from the object type entry; IsStatusSelect is not set here.
            EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill = qm_physicalSample.newEGS_ObjectSystemStatus4Bill();
            Long systemStatusID = egs_objectTypeStatus.getSystemStatusID();
            egs_objectSystemStatus4Bill.setSystemStatusID(systemStatusID);
            SystemStatus systemStatus = SystemStatus.load(_context, systemStatusID);
            egs_objectSystemStatus4Bill.setSystemStatusCode(systemStatus.getCode());
            egs_objectSystemStatus4Bill.setSystemStatusCaption(egs_objectTypeStatus.getCaption());
            egs_objectSystemStatus4Bill.setIsShow(egs_objectTypeStatus.getIsShow());
        }
    }

    public void setSystemStatusText() throws Throwable
    {
        QM_PhysicalSample qm_physicalSample = QM_PhysicalSample.parseEntity(_context);
        String systemText = this.getSystemStatusText(qm_physicalSample);
        qm_physicalSample.setAbsoluteStatus(systemText);
    }

    public String getSystemStatusText(QM_PhysicalSample qm_physicalSample) throws Throwable
    {
        String systemText = "";
        // Keeps only the rows whose IsStatusSelect is 1.
        List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills = EntityUtil.filter(qm_physicalSample.egs_objectSystemStatus4Bills(),"IsStatusSelect",1);
        // Sorting by code makes the text independent of the order the rows were stored in; if
        // reading a code throws, the comparator prints the stack trace and returns -1.
        Collections.sort(egs_objectSystemStatus4Bills, new Comparator<EGS_ObjectSystemStatus4Bill>() {
            @Override
            public int compare(EGS_ObjectSystemStatus4Bill o1, EGS_ObjectSystemStatus4Bill o2) {
                try {
                    return o1.getSystemStatusCode().compareTo(o2.getSystemStatusCode());
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                    return -1;
                }
            }
        });
        for(EGS_ObjectSystemStatus4Bill  egs_objectSystemStatus4Bill : egs_objectSystemStatus4Bills)
        {
            if(egs_objectSystemStatus4Bill.getIsStatusSelect() == 0)
            {
                continue;
            }
            // Each caption is followed by one space, so captions X and Y give "X Y " with a
            // trailing space, and no selected rows give an empty string.
            systemText = systemText + egs_objectSystemStatus4Bill.getSystemStatusCaption() + " ";
        }
        return systemText;
    }
}

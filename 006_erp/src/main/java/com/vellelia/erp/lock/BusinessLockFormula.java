/*
 * Gives ERP formulas a way to add, check and release business locks. Most methods build a
 * BusinessLockManagement over the current context and delegate to it, and comma-separated lock
 * value text becomes a Long array through parseLockValues. A lock management screen shares the
 * grid table "LockManagementLockInfoGrid_NODB": displayAllLockItems fills it, selectAll sets
 * SelectField on every row, and batchUnlockSelectLock force-releases the rows whose SelectField is
 * non-zero. isLocked reads the same lock list and looks for a row whose key, value and mode match
 * exactly.
 */
package com.vellelia.erp.lock;

import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.billentity.SYS_OperatorRole;
import com.vellelia.erp.billentity.SYS_Role;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.lock.ActiveFormContext;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.lock.ERPBizLockFactory;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class BusinessLockFormula extends EntityContextAction {

    public BusinessLockFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * 当前密钥增加整单锁
     */
    @PublishToERPFamily
    public void addLock() throws Throwable {
        RichDocumentContext midContext = getMidContext();
        BusinessLockManagement blm = new BusinessLockManagement(midContext);
        blm.addLock();
    }

    /**
     * 当前密钥增加行级锁
     */
    @PublishToERPFamily
    public void addLock(String lockBillKey, Long billID, String LockMode) throws Throwable {
        RichDocumentContext midContext = getMidContext();
        BusinessLockManagement blm = new BusinessLockManagement(midContext);
        blm.addLock(lockBillKey, billID, LockMode);
    }

    /**
     * 检查整单锁
     */
    @PublishToERPFamily
    public void checkBillLock() throws Throwable {
        RichDocumentContext midContext = getMidContext();
        BusinessLockManagement blm = new BusinessLockManagement(midContext);
        blm.checkBillLock();
    }

    /**
     * 检查字典表相关的锁
     */
    @PublishToERPFamily
    public void checkDictLock() throws Throwable {
        RichDocumentContext midContext = getMidContext();
        BusinessLockManagement blm = new BusinessLockManagement(midContext);
        blm.checkDictLock();
    }

    /**
     * @param lockBillKey   单据名，不能为空
     * @param lockObjectKey 业务名，不能为空
     * @param lockValues    循环用逗号隔开，当lockValues为*时，代表锁整个ObjectKey。
     * @param lockMode      锁的方式
     * @param lockDescription 设备向系统中，报错抛出的消息。如果为空，则系统自动默认一个消息。
     */
    @PublishToERPFamily
    public void addLock(String lockBillKey, String lockObjectKey, String lockValues, String lockMode,
                        String lockDescription) throws Throwable {
        RichDocumentContext midContext = getMidContext();
        Long[] LockValues = parseLockValues(lockValues);

        BusinessLockManagement blm = new BusinessLockManagement(midContext);
        blm.addLock(lockBillKey, lockObjectKey, LockValues, lockMode, lockDescription);
    }

    /**
     * 删除当前密钥的所有锁
     */
    @PublishToERPFamily
    public void unLock() throws Throwable {
        RichDocumentContext midContext = getMidContext();
        BusinessLockManagement blm = new BusinessLockManagement(midContext);
        blm.unLock();
    }

    /**
     * 按锁值删除锁
     */
    @PublishToERPFamily
    public void unLockByLockValue(String lockBillKey, String lockValues, String lockMode) throws Throwable {
        RichDocumentContext midContext = getMidContext();
        Long[] LockValues = parseLockValues(lockValues);
        BusinessLockManagement blm = new BusinessLockManagement(midContext);
        blm.unLock(lockBillKey, LockValues, lockMode);
    }

    /**
     * 释放指定单据ID的锁
     */
    @PublishToERPFamily
    public void unLockByLockBillID(String lockBillKey, Long lockBillID, String lockMode) throws Throwable {
        // Zero and negative bill IDs return without touching any lock.
        if (lockBillID <= 0) {
            return;
        }
        RichDocumentContext midContext = getMidContext();
        BusinessLockManagement blm = new BusinessLockManagement(midContext);
        blm.unLock(lockBillKey, lockBillID, lockMode);
    }

    /**
     * 释放单据的锁：单据表单Key及其OID上的写锁
     */
    public void unLockByDocument(RichDocument document) throws Throwable {
        if (document == null) {
            return;
        }
        BusinessLockManagement blm = new BusinessLockManagement(getMidContext());
        // Only the "W" mode lock is released, keyed by the form's meta key and the document OID;
        // locks in other modes stay.
        blm.unLock(document.getMetaForm().getKey(), document.getOID(), "W");
    }

    /**
     * Splits on commas and converts each piece on its own. A "*" piece becomes 0L, the
     * whole-object marker described for addLock, and any other piece goes through
     * TypeConvertor.toLong. For example, "12,*,30" gives [12, 0, 30].
     */
    private Long[] parseLockValues(String lockValues) {
        Long[] lVs;
        String[] arrs = lockValues.split(",");
        lVs = new Long[arrs.length];
        for (int index = 0; index < arrs.length; index++) {
            if ("*".equals(arrs[index])) {
                lVs[index] = 0L;
            } else {
                lVs[index] = TypeConvertor.toLong(arrs[index]);
            }
        }
        return lVs;
    }

    /**
     * 管理界面的显示
     */
    @PublishToERPFamily
    public void displayAllLockItems(Long opID) throws Throwable {
        // The current client ID is passed as the manager OID together with opID, and the result
        // replaces the grid table that selectAll and batchUnlockSelectLock later read.
        Long mandererOID = getClientID();
        BusinessLockManagement blm = new BusinessLockManagement(_context);
        DataTable AllLockItems = blm.getAllLockItems(mandererOID, opID);
        getDocument().setDataTable("LockManagementLockInfoGrid_NODB", AllLockItems);
    }

    /**
     * 检查当前密钥是否有管理员权限，
     */
    @PublishToERPFamily
    public void checkOperatorRole() throws Throwable {
        Long currentOperatorID = getUserID();
        List<SYS_OperatorRole> operatorRoleList = SYS_OperatorRole.loader(getMidContext()).SOID(currentOperatorID).loadList();
        // A null role list counts as no roles, so the caller falls through to the non-admin
        // exception below.
        if (operatorRoleList == null) {
            operatorRoleList = Collections.emptyList();
        }
        boolean isAdmin = false;
        for (SYS_OperatorRole tempOperatorRole : operatorRoleList) {
            Long roleOID = tempOperatorRole.getRole();
            SYS_Role role = SYS_Role.load(getMidContext(), roleOID);
            // The first role with IsAdmin equal to 1 is enough, and the loop stops there.
            if (role.getIsAdmin() == 1) {
                isAdmin = true;
                break;
            }
        }
        if (!isAdmin) {
            // 非系统管理员，没有操作权限
            SYS_Operator sy = SYS_Operator.load(getMidContext(), currentOperatorID);
            // The method returns normally only for admins. Anyone else gets the
            // BUSINESSLOCKFORMULA000 message with their operator code and name.
            MessageFacade.throwException("BUSINESSLOCKFORMULA000", new Object[]{sy.getCode(), sy.getName()});
        }
    }

    /**
     * 解锁管理界面，选中行级，解锁
     */

    public void batchUnlockSelectLock() throws Throwable {
        DataTable dt = getDocument().getDataTable("LockManagementLockInfoGrid_NODB");
        if (dt == null || dt.size() == 0) {
            return;
        }
        Long clientID = getClientID();
        dt.beforeFirst();
        while (dt.next()) {
            // Only a SelectField of 0 is skipped, so any non-zero value counts as selected.
            if (dt.getInt("SelectField") == 0) {
                continue;
            }
            // 循环内，取值
            String operatorMetaKey = dt.getString("OperatorMetaKey");
            Long operatorID = dt.getLong("OperatorID");
            String activeViewerID = dt.getString("ActiveViewerID");
            String sessionID = dt.getString("SessionID");
            String lockBillKey = dt.getString("LockBillKey");
            String lockObjectKey = dt.getString("LockObjectKey");
            String lockValue = dt.getString("LockValue");
            String lockMode = dt.getString("LockMode");
            Date lockTime = dt.getDateTime("LockTime");

            // The LockValue text is parsed the same way it was when the lock was added, so "*"
            // again becomes 0.
            Long[] lockValues = parseLockValues(lockValue);

            // Rebuilds the lock owner's form context from the row's own columns plus the current
            // client ID, with empty strings for the third and last arguments.
            ActiveFormContext activeFormContext = new ActiveFormContext(clientID, sessionID, "", activeViewerID,
                    operatorID, operatorMetaKey, lockTime, "");
            // Goes straight to the factory's shared ERP lock with forceUnLock instead of through
            // BusinessLockManagement, so locks held by other sessions shown in the grid are
            // released too.
            ERPBizLockFactory.getInstance().getERPLock().forceUnLock(activeFormContext, lockMode, lockBillKey,
                    lockObjectKey, lockValues);
        }
    }

    /**
     * 单据中全选和全不选的共同方法
     */
    public void selectAll(int selectField) throws Throwable {
        RichDocument doc = getDocument();
        DataTable dt = doc.getDataTable("LockManagementLockInfoGrid_NODB");
        if (dt == null || dt.size() == 0) {
            return;
        }
        // The table is flagged dirty before the loop, and then every row gets the same value. For
        // example, 1 selects all rows for batchUnlockSelectLock and 0 clears them.
        doc.addDirtyTableFlag("LockManagementLockInfoGrid_NODB");
        dt.beforeFirst();
        while (dt.next()) {
            dt.setInt("SelectField", selectField);
        }
    }

    /**
     * 将已超过session的用户锁去掉
     */
    public static void unLockTimeoutClientIDs() {
        // Needs no document context, because it calls the factory's shared ERP lock directly.
        ERPBizLockFactory.getInstance().getERPLock().unLockTimeoutClientIDs();
    }

    /**
     * 判断是否被锁定
     */
    @PublishToERPFamily
    public Pair<Boolean, Long> isLocked(String lockBillKey, String lockValue, String lockMode) throws Throwable {
        Long operatorID = 0L;
        boolean isLocked = false;
        // If any argument is blank, the result is (false, 0) and no lock list is loaded.
        if (StringUtil.isBlankOrNull(lockBillKey) || StringUtil.isBlankOrNull(lockValue)
                || StringUtil.isBlankOrNull(lockMode)) {
            return Pair.of(isLocked, operatorID);
        }
        BusinessLockManagement blm = new BusinessLockManagement(_context);
        // Loads every lock item for the current client with 0L as the operator argument, then
        // scans the rows in order.
        DataTable dt = blm.getAllLockItems(getClientID(), 0L);
        if (dt != null && dt.size() != 0) {
            for (int i = 0; i < dt.size(); i++) {
                String tempLockBillKey = dt.getString(i, "LockBillKey");
                String tempLockValue = dt.getString(i, "LockValue");
                String tempLockMode = dt.getString(i, "LockMode");
                // All three fields must match ignoring case. The lock value is compared as raw
                // text, so "12,30" matches only a row whose LockValue text is "12,30". The
                // operator of the first match is returned.
                if (lockBillKey.equalsIgnoreCase(tempLockBillKey) && lockValue.equalsIgnoreCase(tempLockValue)
                        && lockMode.equalsIgnoreCase(tempLockMode)) {
                    isLocked = true;
                    operatorID = dt.getLong(i, "OperatorID");
                    break;
                }
            }
        }
        return Pair.of(isLocked, operatorID);
    }

}

/*
 * Collects the function codes granted through an operator's roles into groups keyed by the
 * function code's code string. Each group is a RoleFCodeMap holding the role-function-code rows
 * for that code. loadDataMap is called once per role and adds to groups that already exist, so
 * rows from several roles that share a code end up in the same group.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 操作员与功能代码的关系，使用组维护
 *
 */
public class OperatorFCodeGroupMap extends AbstractMap<String, RoleFCodeMap> {

    public static final String TABLE_NAME = "EAU_RoleOwnFCodeDtl";

    private static final long serialVersionUID = 1L;

    private Operator parent;

    public OperatorFCodeGroupMap(Operator parent) {
        this.parent = parent;
    }

    public Operator getParent() {
        return parent;
    }

    public void setParent(Operator parent) {
        this.parent = parent;
    }

    /**
     * Get-or-create: a missing key gets an empty group, stored before it is returned, so callers
     * can add to it directly.
     */
    public RoleFCodeMap getByKey(DefaultContext context, String key) throws Throwable {
        RoleFCodeMap value = this.get(key);
        if (value == null) {
            value = this.newInstance(context);
            this.put(key, value);
        }
        return value;
    }

    /**
     * 加载操作员关联的角色、角色关联的功能代码，合并到操作员功能代码映射<br/>
     * fCode.code -> roleFCode
     *
     * @param context
     * @param role    操作员关联的角色
     * @throws Throwable
     */
    public void loadDataMap(DefaultContext context, Role role) throws Throwable {
        // 解析角色关联的角色功能代码
        RoleFCodeMap roleFCodeMap = role.getRoleFCodeMap(context);
        // Each of the role's function codes is filed under its code's group; for example, two
        // roles that both grant the same code put their rows into one group.
        for (RoleFCode roleFCode : roleFCodeMap.values()) {
            String key = this.getKey(context, roleFCode);
            RoleFCodeMap map = this.getByKey(context, key);
            map.putByValue(context, roleFCode);
        }
    }

    /**
     * 获取关键词<br/>
     * 操作员功能代码映射，以功能代码表Code列作为key
     *
     * @param context
     * @param data
     * @return
     * @throws Throwable
     */
    public String getKey(DefaultContext context, RoleFCode data) throws Throwable {
        FCode fCode = data.getFCode(context);
        // The key is the code string, not the oid, so grouping matches FCode.getCode values.
        return fCode.getCode();
    }

    public RoleFCodeMap newInstance(DefaultContext context) throws Throwable {
        // Groups are created without a parent role because they mix rows from several roles.
        return new RoleFCodeMap(null);
    }
}

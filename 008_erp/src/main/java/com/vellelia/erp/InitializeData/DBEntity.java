/*
 * Entity subclass whose no-argument constructor passes null to the Entity constructor.
 */
package com.vellelia.erp.InitializeData;

public class DBEntity extends Entity {
    public DBEntity(String str) {
        super(str);
    }

    public DBEntity() {
        super(null);
    }
}

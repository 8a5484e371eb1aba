/*
 * Dictionary map of Operator entries backed by the operator table, whose newInstance creates a
 * plain Operator.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class OperatorMap extends BaseDictMap<Operator> {
	
	public static final String TABLE_NAME = "SYS_Operator";
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fair read-write lock shared by all instances through static fields; this class takes neither
	 * lock itself.
	 */
	private static ReentrantReadWriteLock userReadWriteLock = new ReentrantReadWriteLock(true);
	
	private static ReentrantReadWriteLock.ReadLock userReadLock = userReadWriteLock.readLock();
	
	private static ReentrantReadWriteLock.WriteLock userWriteLock = userReadWriteLock.writeLock();

	public OperatorMap() {
		super(TABLE_NAME);
	}
	
	@Override
	public Operator newInstance(DefaultContext dc) throws Throwable {
		return new Operator();
	}	

}

/*
 * Drains CalculateService's shared order stack as a worker thread. For each order it takes a
 * context from CalculateService and places a business lock on the order, keyed by client, plant
 * and order ID. It then invokes WIPCalculate's method "a" by reflection with the order, false and
 * the context, and commits, or rolls back on failure. After every order the context is closed and
 * the lock released, and any failure is appended to the calculator's FailOrderListResult table
 * before the next order is taken.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CalculateThread implements Runnable {
	/**
	 * WIP计算
	 */
	private WIPCalculate calculator;

	/**
	 * 构造函数
	 * 
	 * @param calculator
	 *            WIP计算
	 */
	public CalculateThread(WIPCalculate calculator) {
		this.calculator = calculator;
	}

	/**
	 * 处理调度线程
	 */
	@Override
	public void run() {
		try {
			this.processOrders();
		} catch (Throwable ex) {
			LogSvr.getInstance().error(ex.getMessage(), ex);
		}
	}

	/**
	 * 取下一个生产订单
	 */
	private synchronized EPP_ProductionOrder takeNextOrder() {
		// Returns null once the stack is empty, which ends processOrders. Stack elements must be
		// EPP_ProductionOrder, or the cast fails.
		EPP_ProductionOrder ppOrder = (EPP_ProductionOrder) CalculateService.getOrder();
		if (ppOrder != null) {
			return ppOrder;
		} else {
			return null;
		}

	}

	/**
	 * 生产订单处理
	 * 
	 * @throws Throwable
	 */
	private void processOrders() throws Throwable {
		EPP_ProductionOrder order = takeNextOrder();
		while (order != null) {
			// The method is looked up by name and parameter types outside the per-order try. A
			// lookup failure therefore ends this worker and is only logged by run().
			Class<?> cls = Class.forName("com.vellelia.erp.co.settle.WIPCalculate");
			Class<?>[] classes = { EPP_ProductionOrder.class, Boolean.class, RichDocumentContext.class };

			Method method = cls.getDeclaredMethod("a", classes);
			method.setAccessible(true);
			Throwable throwable = null;
			RichDocumentContext context = CalculateService.getContext();
			BusinessLockManagement businessLocksManager = new BusinessLockManagement(context);
			try {
				businessLocksManager.addLock("PP_ProductionOrder", "PP_ProductionOrder", new Long[] {
						order.getClientID(), order.getProductPlantID(), order.getOID() }, "在制品计算-按工厂", "W");
				method.invoke(this.calculator, order, false, context);
				context.commit();
			} catch (Exception e) {
				// Any failure rolls back only this order's work and is kept for recording. For a
				// failure inside the invoked method, the exception it threw is kept.
				context.rollback();
				if (e instanceof InvocationTargetException) {
					InvocationTargetException t = (InvocationTargetException) e;
					throwable = t.getTargetException();
				} else {
					throwable = e;
				}
			} finally {
				if (context != null)
					context.close();
				if (businessLocksManager != null) {
					businessLocksManager.unLock();
				}
			}
			// Recording happens after the context is closed and the lock released, so it never
			// holds the order lock.
			if (throwable != null) {
				Field fourc = cls.getDeclaredField("FailOrderListResult");
				fourc.setAccessible(true);
				recordFailedOrder(throwable, (DataTable) fourc.get(this.calculator), order);
			}

			order = takeNextOrder();
		}
	}

	/**
	 * 记录计算失败的订单
	 * 
	 * @param ex
	 * @param fakeOrderLists
	 * @param ppOrder
	 * @throws Throwable
	 */
	private synchronized void recordFailedOrder(Throwable ex, DataTable fakeOrderLists, EPP_ProductionOrder ppOrder)
			throws Throwable {
		// All workers share one calculator and therefore this table, while the method's own
		// synchronized only locks this worker. The table itself is therefore the lock for
		// appending a row.
		synchronized (fakeOrderLists) {
			int n = fakeOrderLists.append();
			fakeOrderLists.setString(n, "FailOrderCategory", "10");
			fakeOrderLists.setString(n, "FailOrderDocNo", ppOrder.getDocumentNumber());
			fakeOrderLists.setLong(n, "DynFailOrderID", ppOrder.getOID());
			fakeOrderLists.setString(n, "FailReason", ex.getMessage());
		}
	}
}

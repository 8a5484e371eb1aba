/*
 * Runs WIP calculation for a batch of orders on a pool of worker threads. initialVariable must be
 * called before startCalculate. Under a JVM-wide lock, startCalculate refills the static order and
 * context stacks, creating one new mid context per order bound to the document. For calcType "10"
 * it then starts up to 32 CalculateThread workers, which pop from those stacks through getOrder
 * and getContext, and blocks until all of them have finished.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CalculateService extends EntityContextAction {
	private final int maxThreads = 32;
	private Object[] orders;
	private String calcType;
	/**
	 * These stacks are static, so every instance shares them and CalculateThread reads them. Each
	 * startCalculate call replaces them, and CALC_LOCK keeps those calls from overlapping.
	 */
	private static Stack<Object> orderIDList;
	private static Stack<RichDocumentContext> contexts;
	private static final Object CALC_LOCK = new Object();
	private WIPCalculate calculator;

	private RichDocument document;

	public CalculateService(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 初始化变量
	 * 
	 * @param document
	 * @param order
	 * @param calcType
	 * @param calculator
	 */
	public void initialVariable(RichDocument document, Object[] order, String calcType, WIPCalculate calculator) {
		this.orders = order;
		this.calcType = calcType;
		this.calculator = calculator;
		this.document = document;
	}

	/**
	 * 取计算上下文
	 * 
	 * @return
	 */
	public static RichDocumentContext getContext() {
		if (!contexts.isEmpty()) {
			return contexts.pop();
		}
		return null;
	}

	/**
	 * 取生产订单ID
	 * 
	 * @return
	 */
	public static synchronized Object getOrder() {
		if (!orderIDList.isEmpty()) {
			return orderIDList.pop();
		}
		return null;
	}

	/**
	 * 准备计算线程
	 */
	public void startCalculate() throws Throwable {
		synchronized (CALC_LOCK) {
			ExecutorService calcuService = Executors.newCachedThreadPool();

			fillOrderStacks();

			// Starts one worker per order, capped at maxThreads: 5 orders start 5 threads and 50
			// orders start 32. Each thread keeps pulling orders until the stack is empty.
			int threadNum = orderIDList.size();
			if (threadNum > this.maxThreads) {
				threadNum = this.maxThreads;
			}

			// For any other calcType the stacks are filled but no worker is started.
			if (this.calcType.equals("10")) {
				for (int i = 0; i < threadNum; i++) {
					calcuService.submit(new CalculateThread(this.calculator));
				}

				// 设置任务已完成，并等待计算完成
				calcuService.shutdown();
				try {
					boolean matchFlag = false;
					// Polls every 20 ms until all submitted workers have finished, holding
					// CALC_LOCK the whole time.
					do {
						matchFlag = calcuService.awaitTermination(20, TimeUnit.MILLISECONDS);
					} while (!matchFlag);
				} catch (Exception e01) {
					LogSvr.getInstance().error(e01.getMessage(), e01);
				}
			}
		}
	}

	/**
	 * 将生产订单ID、上下文压入栈
	 * 
	 * @return
	 * @throws Throwable
	 */
	private Stack<Object> fillOrderStacks() throws Throwable {
		orderIDList = new Stack<Object>();
		contexts = new Stack<RichDocumentContext>();
		Object[] arr = this.orders;
		for (Object orderID : arr) {
			orderIDList.push(orderID);
			RichDocumentContext threadContext = this._context.newMidContext();
			threadContext.setDocument(document);
			contexts.push(threadContext);
		}
		return orderIDList;
	}

}

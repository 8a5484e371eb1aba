/*
 * Runs a list of MultiThreadTask objects on a new fixed-size pool built for each call, and returns
 * their futures. For each task, execute takes a child context from the stored parent context and
 * wraps both in a MultithreadWorker. It submits the worker, then commits and closes the child on
 * the calling thread. A positive coutDownSize makes execute share a CountDownLatch with the
 * workers and wait for all of them before it returns; otherwise it returns as soon as every task
 * is submitted.
 */
package com.vellelia.erp.thread;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * 多线程自定义线程池
 */
public class MultiThreadService {
	
	/**
	 * Parent context for newMidContext. The one-argument constructor leaves it null; each
	 * newMidContext call then throws inside the per-task catch, so no task is submitted.
	 */
	private RichDocumentContext context;
	/**
	 * Pool size used by this instance.
	 */
	private int defaultThreadNum = 1;

	/**
	 * Only its sign is read: above zero, execute blocks until every worker has counted down.
	 */
	private int coutDownSize = 0;//倒计时栅栏次数
	
	public MultiThreadService(int defaultThreadNum){
		this.defaultThreadNum = defaultThreadNum;
	}
	
	public MultiThreadService(RichDocumentContext _context,int _defaultThreadNum, int coutDownSize){
		this.context = _context;
		this.coutDownSize = coutDownSize;
		this.defaultThreadNum = _defaultThreadNum;
	}
	
	public List<Future<Object>> execute(List<MultiThreadTask> tasks) throws Throwable {
		
		//自定义线程池参数
		String threadNamePrefix = Thread.currentThread().getName();
		CustomizableThreadFactory threadFactory = new CustomizableThreadFactory();  
		threadFactory.setThreadNamePrefix(threadNamePrefix+"-SonThread-");
        // Core and maximum size are equal and the queue is unbounded, so at most defaultThreadNum
        // tasks run at once; with 3 threads and 10 tasks, 7 wait in the queue.
        ThreadPoolExecutor threadPool =  new ThreadPoolExecutor(
        		defaultThreadNum, defaultThreadNum, 0L, TimeUnit.MILLISECONDS, 
        		new LinkedBlockingQueue<Runnable>(),threadFactory);  
        
        // Futures are added in task order, but a task whose submission failed gets no entry, so
        // positions can drift from the tasks list.
        List<Future<Object>> results = new ArrayList<>();
       //用来分栅栏标识，判断是否需要进行栅栏设置
        if(coutDownSize>0) {
        	//倒计时并发栅栏
        	CountDownLatch latch=new CountDownLatch(tasks.size());
        	    		
    		try {
    			MidVEUtil.newMidVE();
                for (MultiThreadTask task : tasks){
                	RichDocumentContext sonContext = null;
                    try {
                    	sonContext = this.context.newMidContext();
                    	results.add(threadPool.submit(new MultithreadWorker(sonContext, latch, task)));
                	}catch (Exception e) {
                		if(sonContext!=null) {
                			// Nulling the child keeps the finally block from committing a context
                			// that was just rolled back.
                			sonContext.rollback();
                			sonContext.close();
                			sonContext = null;
						}
                		latch.countDown();
					}finally {
                		if(sonContext!=null) {
                			sonContext.commit();
                			sonContext.close();
                		}
                	}
                 } 
                // The finally block runs before the caller gets this list: it clears thread-local
                // data, waits with no timeout for every worker, then shuts the pool down.
                return results;
             } catch (Exception e) {
            	 // Errors outside the per-task catch are logged and not rethrown; control reaches
            	 // the last return with the futures gathered so far.
            	 LogSvr.getInstance().error(e.getMessage(),e);
            	 threadPool.shutdown();
             }finally {
            	 MidVEUtil.clearThreadLocalData();
            	 latch.await();
            	 threadPool.shutdown();
 			}
        }else {
        	
        	try {
        		MidVEUtil.newMidVE();
        		for (MultiThreadTask task : tasks){
              		RichDocumentContext sonContext = null;
                    try {
                    	sonContext = this.context.newMidContext();
                    	results.add(threadPool.submit(new MultithreadWorker(sonContext, task)));
                	}catch (Exception e) {
                		if(sonContext!=null) {
                			sonContext.rollback();
                			sonContext.close();
                			sonContext = null;
						}
					}finally {
                		if(sonContext!=null) {
                			sonContext.commit();
                			sonContext.close();
                		}
                	}
                 }	
                // Returns without waiting; shutdown still lets queued tasks run, so callers read
                // the results through the futures.
                return results;
            } catch (Exception e) {
            	LogSvr.getInstance().error(e.getMessage(),e);
            	threadPool.shutdown();
            }finally {
            	MidVEUtil.clearThreadLocalData();
            	threadPool.shutdown();
            }
        }
        return results;
    }
}

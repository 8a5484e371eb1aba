/*
 * Runs work on fixed thread pools sized to the smaller of the task count and the available
 * processors, and shuts each pool down when its call ends. processGraphMultiThread attaches one
 * CompletableFuture per node to the futures of that node's input keys, so a node's consumer starts
 * only after the nodes it reads have finished. The list overloads run independent tasks and return
 * their results in input order. main builds a small formula graph, orders it topologically and
 * feeds that order to the graph runner.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.log.NullLogSvr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.FailableConsumer;

public class GraphParallelProcessor {

    /**
     * 按照依赖关系并行处理带向图
     *
     * @param elements 所有节点列表
     * @param consumer 处理函数
     */
    public static void processGraphMultiThread(List<INodeElement> elements, FailableConsumer<INodeElement, Throwable> consumer) {
        // Returning early avoids asking newFixedThreadPool for zero threads, which it rejects with
        // IllegalArgumentException.
        if (elements.isEmpty()) return;

        ExecutorService executor = Executors.newFixedThreadPool(Math.min(elements.size(), Runtime.getRuntime().availableProcessors()));
        Map<String, CompletableFuture<Void>> futureMap = new HashMap<>();

        // Elements must arrive in dependency order. An input key is linked only if its node was
        // registered earlier in this loop, and a key with no registered future, including one
        // outside the list, adds no wait.
        for (INodeElement element : elements) {
            List<String> inputKeys = element.getInputKeys();
            List<CompletableFuture<Void>> dependencies = new ArrayList<>();

            if (inputKeys != null) {
                for (String inputKey : inputKeys) {
                    CompletableFuture<Void> dep = futureMap.get(inputKey);
                    if (dep != null) {
                        dependencies.add(dep);
                    }
                }
            }

            // 所有依赖完成后，异步调用 consumer
            CompletableFuture<Void> future = CompletableFuture
                    .allOf(dependencies.toArray(new CompletableFuture[0]))
                    .thenRunAsync(() -> {
                        try {
                            consumer.accept(element);
                        } catch (Throwable t) {
                            // rethrow passes the Throwable on unchecked, so this future completes
                            // exceptionally. Every node that depends on it then fails without
                            // running, and the final join throws a CompletionException.
                            ExceptionUtils.rethrow(t);
                        }
                    }, executor);

            // A repeated key replaces the earlier entry, so nodes after it wait on the most recent
            // one.
            futureMap.put(element.getKey(), future);
        }

        // 等待所有任务完成
        try {
            CompletableFuture.allOf(futureMap.values().toArray(new CompletableFuture[0])).join();
        } finally {
            // Shutting down in finally releases the pool threads even when join throws.
            executor.shutdown();
        }
    }

    /**
     * 多线程处理List，并返回每个线程的返回值
     */
    public static <T> List<T> processListMultiThread(List<Callable<T>> list) throws Throwable {
        if (list.isEmpty()) return new ArrayList<>();

        ExecutorService executor = Executors.newFixedThreadPool(Math.min(list.size(), Runtime.getRuntime().availableProcessors()));

        try {
            List<T> result = new ArrayList<>();
            // invokeAll blocks until every task has finished or failed, and it returns the futures
            // in input order. For example, three tasks on an eight-processor machine run on three
            // threads.
            List<Future<T>> futures = executor.invokeAll(list);

            for (Future<T> future : futures) {
                // get rethrows a task's failure as an ExecutionException, so the first failing
                // task in list order ends the loop.
                result.add(future.get());
            }

            return result;
        } finally {
            executor.shutdown();
        }
    }

    /**
     * 多线程处理List, 若不需要返回值，则使用此方法
     */
    public static <T> void processListMultiThread(List<T> list, FailableConsumer<T, Throwable> consumer) throws Throwable {
        List<Callable<T>> callableList = new ArrayList<>();
        for (T t : list) {
            // Each task returns its own element only to fit Callable, and the collected results
            // are discarded. A checked throwable is wrapped in a RuntimeException and reaches the
            // caller inside an ExecutionException. An empty list returns without starting a pool.
            callableList.add(() -> {
                try {
                    consumer.accept(t);
                    return t;
                } catch (Throwable throwable) {
                    throw new RuntimeException(throwable);
                }
            });
        }

        processListMultiThread(callableList);
    }


    public static void main(String[] args) throws Throwable {
        // Installs a NullLogSvr as the LogSvr instance before the graph code runs.
        LogSvr.setInstance(new NullLogSvr());

        Graph graph = new Graph();

        graph.addElement(new TestFormula("C", "D,E", "C=D+E"));
        graph.addElement(new TestFormula("A", "B,C", "A=B+C"));
        graph.addElement(new TestFormula("E", "F,G", "E=F+G"));
        graph.addElement(new TestFormula("G", "H", "G=H"));
        // The formulas G=H and H=G refer to each other, forming a cycle.
        graph.addElement(new TestFormula("H", "G", "H=G"));
        graph.addElement(new TestFormula("P", null, "P=1"));
        graph.addElement(new TestFormula("Z", "B", "Z=B"));
        graph.addElement(new TestFormula("X", "C", "X=C"));
        graph.createGraph();

        List<INodeElement> allList = new LinkedList<>();

        // When topoSort returns false, the order comes from resolveCyclesAndTopoSort instead.
        if (!graph.topoSort(allList, null)) {
            allList = graph.resolveCyclesAndTopoSort();
        }

        processGraphMultiThread(allList, element -> {
            if(element.getKey().equals("C")) {
                // The two-second delay on C makes the wait visible for any node that takes C as
                // input.
                Thread.sleep(2000);
            } else if(element.getKey().equals("E")) {

            }
            ((TestFormula) element).calculate();
        });
    }
}

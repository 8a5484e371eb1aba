/*
 * Shows how commons-lang3 FailableFunction instances compose and run: main chains two functions
 * with andThen so the first one's output feeds the second, then passes a printing function to two
 * instance helpers that apply it to each vararg string.
 */
package com.vellelia.erp.upgrade;

import org.apache.commons.lang3.function.FailableFunction;

public class Test {
	
	public static void main(String[] args) throws Throwable {
		FailableFunction<String, String, Throwable> check = new FailableFunction<String, String, Throwable>() {
			@Override
			public String apply(String obj) throws Throwable {
				System.err.println("check");
				obj = obj + "111";
				return obj;
			}
		};
		FailableFunction<String, String, Throwable> after = new FailableFunction<String, String, Throwable>() {
			@Override
			public String apply(String obj) throws Throwable {
				System.err.println("after " + obj);
				return null;
			}
		};
		// check runs first, so after receives "x111" and prints "after x111"; the composed call
		// returns after's null.
		FailableFunction<String, String, Throwable> checkandAfter = check.andThen(after);
		checkandAfter.apply("x");
		
		
		new Test().apply(new FailableFunction<String, String, Throwable>() {
			@Override
			public String apply(String obj) throws Throwable {
				System.out.println("Test.main(...).new FailableFunction() {...}.apply() " + obj);
				return null;
			}
		}, "xx");
		
		
		new Test().andThen(new FailableFunction<String, String, Throwable>() {
			@Override
			public String apply(String obj) throws Throwable {
				System.out.println("Test.main(...).new FailableFunction() {...}.apply() andThen " + obj);
				return null;
			}
		}, "xx");
	}
	
	public void name(String xx) {
	
	}
	
	/**
	 * Applies obj to each element in order and ignores the results; an empty array does nothing,
	 * and the first Throwable thrown stops the loop.
	 */
	public void apply(FailableFunction<String, String, Throwable> obj, String... array) throws Throwable {
		for (String s : array) {
			obj.apply(s);
		}
	}
	
	public void andThen(FailableFunction<String, String, Throwable> obj, String... array) throws Throwable {
		for (String s : array) {
			String x = obj.apply(s);
			obj.andThen(obj);
		}
	}
}

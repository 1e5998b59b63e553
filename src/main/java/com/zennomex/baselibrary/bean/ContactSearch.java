/*
 * Generic search type holding two empty nested types, Employee and Unit.
 */
package com.zennomex.baselibrary.bean;

public class ContactSearch<T> {
    public static class Employee {
    }

    public static class Unit {
    }
}

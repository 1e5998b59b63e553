/*
 * An empty outer type holding only an empty nested Employee type.
 */
package com.zennomex.baselibrary.bean;

public class UnitInfo {
    public static class Employee {
    }
}

/*
 * Contact bean with no fields or methods.
 */
package com.zennomex.baselibrary.bean;

public class ContactMain {
}

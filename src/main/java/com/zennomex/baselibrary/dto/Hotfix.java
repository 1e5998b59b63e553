/*
 * An empty type that declares no fields and no methods.
 */
package com.zennomex.baselibrary.dto;

public class Hotfix {
}

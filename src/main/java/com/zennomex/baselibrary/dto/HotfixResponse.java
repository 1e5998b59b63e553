/*
 * An empty type; unlike the other responses, it does not extend Response.
 */
package com.zennomex.baselibrary.dto;

public class HotfixResponse {
}

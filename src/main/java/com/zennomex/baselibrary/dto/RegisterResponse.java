package com.zennomex.baselibrary.dto;

/**
 * The answer to a registration.
 */
public class RegisterResponse extends Response {
}

/*
 * Stand-in for the U8 SDK's init result holder, which no registry serves.
 */
package com.u8.sdk;

public class InitResult {
}

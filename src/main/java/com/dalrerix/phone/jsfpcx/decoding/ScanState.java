/*
 * Three scanner states, declared in the order PREVIEW, SUCCESS, DONE.
 */
package com.dalrerix.phone.jsfpcx.decoding;

/**
 * This enum is to keep track of the state of the scanner.
 */
enum ScanState {
    PREVIEW,
    SUCCESS,
    DONE
}

/*
 * Click callback with no arguments, so it can be written as a lambda.
 */
package com.lorrator.keyboard.kblistener;

public interface MyOnClickListener {
    void onClick();
}

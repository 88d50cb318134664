/*
 * Declares an empty class with no fields or methods.
 */
package com.prinedor.event;

public class TestEntitiy {
}

/*
 * Declares an empty class with no members or behavior.
 */
package com.prinedor.ui.widget;

public class TabLayout {
}

/*
 * Callback that reports, as a single flag, whether a quantity changed.
 */
package com.synevio.mycity.helper;

public interface OnQuantityChangeNotifier {
    void getOnQuantityChange(boolean quantityChange);
}
